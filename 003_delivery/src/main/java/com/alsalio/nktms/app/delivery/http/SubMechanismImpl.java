/*
 * Loads the traffic relation sites for an organization through the cached request base class.
 * After each call it stores the resulting TrafficResponse list in DeliveryConfig.mSites.
 */
package com.alsalio.nktms.app.delivery.http;

import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.delivery.http.request.TrafficRelationRequest;
import com.alsalio.nktms.lib.xbase.entity.TrafficResponse;
import com.alsalio.nktms.lib.xbase.network.NKTMSCacheModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

public class SubMechanismImpl extends NKTMSCacheModeImpl {

    /**
     * Private, so instances come only from initSiteInfo.
     */
    private SubMechanismImpl() {
        super(null, HttpUrlManager.getNKTMSURL());
    }

    @Override
    protected String getCacheKey() {
       // The key joins the user name with the first mapping entry's m1.
       return mUserName + "-sub-organization-" + mClazzMapping.get(0).m1;
    }

    /**
     * Returns the parent's result unchanged. If that result or its first list is null or empty,
     * mSites keeps its old value.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Object[] onAfterExecute(int type, Object... os) throws Throwable {
        Object[] objects = super.onAfterExecute(type, os);
        if(objects == null || objects.length <= 0){
            return objects;
        }
        List<TrafficResponse> list = (List<TrafficResponse>) objects[0];
        if(list == null || list.size() <= 0){
            return objects;
        }
        boolean isCache = isFromCache(type);
        DeliveryConfig config = DeliveryConfig.getConfig();
        // Both branches set mSites. Only a network result is first written back to the cache, so
        // data read from the cache is not rewritten.
        if(isCache){
            config.mSites = list;
        }else{
            writeDataToCache();
            config.mSites = list;
        }
        return objects;
    }

    /**
     * Builds a request for the given oid and submits a fresh instance, returning whatever submit
     * returns.
     */
    public static String initSiteInfo(int oid){
        TrafficRelationRequest request = new TrafficRelationRequest();
        request.oid = oid;
        return new SubMechanismImpl().setParameter(new TMSRequest[]{request}).submit(65538);
    }

}
