/*
 * Process-wide singleton that stores the recently chosen trucks as one DriverCache on disk under
 * the key TAG. Each method reloads the cache from disk through CacheHelper, so the driverCache
 * field only holds the last copy read.
 */
package com.alsalio.nktms.app.delivery.Utils;

import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.normandie.utils.CacheHelper;

import java.util.ArrayList;

/**
 * 选择车辆本地缓存
 */
public class DriverCacheManger {

    private DriverCache driverCache;
    /**
     * TAG is also the disk cache key. Changing it means previously stored trucks are no longer
     * found.
     */
    public static final String TAG = "DriverCacheManger";
    private static final DriverCacheManger singleton = new DriverCacheManger();

    public static DriverCacheManger getInstance(){
        return singleton;
    }

    private DriverCacheManger(){
    }

    public ArrayList<TruckRichResult> getTruckRichResults(){
        driverCache = (DriverCache)CacheHelper.getSerializableCache().getFromDisk(TAG);
        // The result is never null. It is an empty list when nothing is stored yet.
        return (driverCache != null && driverCache.getTruckRichResults() != null) ? driverCache.getTruckRichResults():new ArrayList<>();
    }

    public void put(TruckRichResult truckRichResult){
        // A null truck is ignored, and the disk is left untouched.
        if (truckRichResult != null) {
            driverCache = (DriverCache)CacheHelper.getSerializableCache().getFromDisk(TAG);
            if (driverCache == null){
                driverCache = new DriverCache();
            }
            driverCache.put(truckRichResult);
            // This writes the updated cache back under TAG so the next read from disk sees the
            // change.
            CacheHelper.getSerializableCache().update(TAG,driverCache);
        }
    }
}
