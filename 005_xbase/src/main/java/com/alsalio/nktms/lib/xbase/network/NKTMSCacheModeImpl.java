/*
 * Adds a disk cache in front of the TMS request flow; subclasses supply the cache key. submit tags
 * the request code and stores it in mWhat before the normal submit. interceptOnExecute looks up
 * the key: on a hit it decodes the bytes as UTF-8, runs them through onFilter with the tagged code
 * and returns that result, and on a miss or any error it falls back to the normal path. onFilter
 * keeps the latest raw reply, which writeDataToCache can save under the same key, and isFromCache
 * tells whether a code is the tagged one.
 */
package com.alsalio.nktms.lib.xbase.network;

import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.utils.CacheHelper;
import com.squareup.okhttp.RequestBody;
import com.ralretia.cache.ByteCache;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.utils.Duo;

import java.io.UnsupportedEncodingException;

public abstract class NKTMSCacheModeImpl extends NKTMSAsynModeImpl {

    protected ByteCache mCache;
    protected String mUserName;
    private String mResult;

    private int mWhat;

    public NKTMSCacheModeImpl(IUmbraListener<Object> handler, String url) {
        super(handler, url);
        init();
    }

    public NKTMSCacheModeImpl(IUmbraListener<Object> handler, OKHttpAsynModel.METHOD method, String url) {
        super(handler, method, url);
        init();
    }

    /**
     * 开始执行异步任务 ************ 会覆盖基类的 submit 方法 ***************
     *
     * @param method what
     */

    @Override
    public String submit(int method) {
        // 由于是拦截，需要执行两次，一次读取缓存，另外一次从网络拉取，我们需要知道的who的时候，缓存那个高位与一般的不一样
        // 结果反应到 onFilter 如果正确则写入 缓存
        // mWhat 在 onFilter 过程中用来返回的时候检查是否需要缓存数据
        mWhat = newWhat(method);
        return super.submit(method);
    }

    /**
     * For example, code 3 becomes 0xaa0003, keeping the low bits and setting a fixed high marker.
     */
    private int newWhat(int old) {
        return 0xaa0000 | old;
    }

    /**
     * The cache and user name are taken once at construction and kept for the object's lifetime.
     */
    private void init() {
        mCache = CacheHelper.getByteCache();
        mUserName = NormandieHelper.getInstance().getUserName();
    }

    /**
     * 拦截请求,要是已经缓存了该内容则返回缓存内容，否则走正常流程
     */

    @Override
    protected Duo<Boolean, Object> interceptOnExecute(int method, RequestBody condition) {
        // This relies on submit having run first, since mWhat must hold the tagged code that is
        // passed to onFilter for a cached reply.
        byte[] buff = (byte[]) mCache.getFromDisk(getCacheKey());
        if(null != buff && buff.length>0){
            try {
                String result = new String(buff, "utf-8");
                Object object = onFilter(mWhat, result);
                return new Duo<>(false, object);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // An empty or unreadable cache entry is reached here, so the request proceeds normally.
        return super.interceptOnExecute(method, condition);
    }

    protected abstract String getCacheKey();

    @Override
    protected Object onFilter(int what, String result) throws Throwable {
        // Every filtered reply, whether cached or from the network, replaces the stored raw text.
        mResult = result;
        return super.onFilter(what, result);
    }

    /**
     * Returns false when the stored reply is empty or the write fails. Before any reply has been
     * filtered, the null text throws, and the exception is caught, so the result is also false.
     */
    protected boolean writeDataToCache() {
        boolean success = false;
        try {
            byte[] buff = mResult.getBytes("utf-8");
            if(null != buff && buff.length != 0){
                success = mCache.cacheToDisk(getCacheKey(),buff, null, 0, buff.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * True only for the tagged code set by the latest submit.
     */
    protected boolean isFromCache(int what) {
        return what == mWhat;
    }
}
