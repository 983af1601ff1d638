/*
 * Lazily creates and hands out one process-wide byte cache and one serializable cache, each stored
 * in its own directory under the Application from NormandieHelper. Each getter locks on its own
 * directory constant, so the two caches are created independently and each is created at most
 * once.
 */
package com.alsalio.normandie.utils;

import com.alsalio.normandie.NormandieHelper;
import com.ralretia.cache.ByteCache;
import com.ralretia.cache.SerializableCache;

public class CacheHelper {

    private static final String BYTEDIR = "cache/byte";
    private static final String SERIDIR = "cache/serialize";
    private static ByteCache mByteCache;
    private static SerializableCache mSeriCache;

    /**
     * 防止实例化
     */
    private CacheHelper(){

    }


    public static ByteCache getByteCache(){
        // The lock is the directory string constant, so creating the byte cache does not wait on
        // the serializable cache.
        synchronized (BYTEDIR){
            if(mByteCache == null){
                mByteCache = new ByteCache(NormandieHelper.getInstance().getApplication(), BYTEDIR, 1024*1024);
            }
        }

        return mByteCache;
    }


    public static SerializableCache getSerializableCache(){
        synchronized (SERIDIR){
            if(mSeriCache == null){
                mSeriCache = new SerializableCache(NormandieHelper.getInstance().getApplication(), SERIDIR, 1024*1024);
            }
        }

        return mSeriCache;
    }

}
