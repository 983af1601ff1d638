/*
 * Fetches the current site's information through a cached request and keeps it in
 * MakeConfig.mSiteInfo. initSiteInfo is the only way to create an instance, since the constructor
 * is private. getCondition copies the stored site token into the request before the body is built,
 * and onAfterExecute decides, from where the result came, whether to overwrite the stored site
 * info and the cache.
 */
package com.alsalio.nktms.app.make.http.impl;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.entity.traffic.TrafficTargetResponse;
import com.alsalio.nktms.app.make.http.SiteInfoRequest;
import com.alsalio.nktms.lib.xbase.network.NKTMSCacheModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.squareup.okhttp.RequestBody;

public class ArrivedSiteImpl extends NKTMSCacheModeImpl {

    private ArrivedSiteImpl() {
        super(null, HttpUrlManager.getNKTMSURL());
    }

    @Override
    public RequestBody getCondition() {
        MakeConfig config = MakeConfig.getConfig();
        // With no stored site info yet, the request goes out with targetToken unset.
        if(config.mSiteInfo != null && mRequests != null && mRequests.length > 0) {
            SiteInfoRequest request = (SiteInfoRequest) mRequests[0];
            request.targetToken = config.mSiteInfo.targetToken;
        }
        RequestBody body = super.getCondition();
        return body;
    }

    @Override
    protected String getCacheKey() {
        return mUserName + "-xxxx-site-" + mClazzMapping.get(0).m1;
    }

    @Override
    protected Object[] onAfterExecute(int what, Object... dus) throws Throwable {

        Object[] vals = super.onAfterExecute(what, dus);
        if(vals == null || vals.length <= 0) {
            return  vals;
        }
        TrafficTargetResponse response = (TrafficTargetResponse) vals[0];
        boolean hasFromCache = isFromCache(what);
        MakeConfig config = MakeConfig.getConfig();
        // A cached result always replaces the stored site info; a network result does so, and is
        // written to the cache, only when nothing is stored yet or the response is not normal.
        if(hasFromCache) {
            config.mSiteInfo = response;
        }else {
            /** 本地没有网点信息，或者返回的网点信息不是 normal 时，写入缓存并保存. */
            if(config.mSiteInfo == null || !response.normal) {
                writeDataToCache();
                config.mSiteInfo = response;
            }
        }

        return vals;



    }

    public static String initSiteInfo() {
        ArrivedSiteImpl impl = new ArrivedSiteImpl();
        return impl.setParameter(
                new TMSRequest[]{new SiteInfoRequest()}
        ).submit(65538);
    }
}
