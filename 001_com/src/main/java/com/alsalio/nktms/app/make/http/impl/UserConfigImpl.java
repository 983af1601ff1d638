/*
 * Loads configuration values by key through the userconfig API and stores each one as a string
 * list in MakeConfig.mItems. The two static entry points differ in the request used and its key
 * list. Each anonymous subclass returns that request's keys from getRequestKeys, so setConfig
 * knows which fields to read. Results are applied whether they came from the cache or the network,
 * network results are also written back to the cache, and BillConfig.setVals runs once all keys
 * are applied.
 */
package com.alsalio.nktms.app.make.http.impl;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.http.ShareConfigRequest;
import com.alsalio.nktms.app.make.http.UserConfigRequest;
import com.alsalio.nktms.app.make.utils.BillConfig;
import com.alsalio.nktms.lib.xbase.network.NKTMSCacheModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserConfigImpl extends NKTMSCacheModeImpl {

    private UserConfigImpl() {
        super(null, HttpUrlManager.getNKTMSURL());
    }

    public static String initConfig() {
        ShareConfigRequest request = new ShareConfigRequest();
        UserConfigImpl impl = new UserConfigImpl() {

            @Override
            protected List<String> getRequestKeys() {
                return ((ShareConfigRequest) mRequests[0]).getKeys();
            }
        };
        return impl.setParameter(
                new TMSRequest[]{request}
        ).submit(4097);
    }

    public static String initUserConfig(String username) {
        UserConfigRequest request = new UserConfigRequest();
        // Only the three fixed keys are requested here, without the BillConfig field keys that
        // initConfig adds.
        request.addKey("overPack");
        request.addKey("maxBqNum");
        request.addKey("makePrice");
        UserConfigImpl impl = new UserConfigImpl() {
            @Override
            protected List<String> getRequestKeys() {
                return ((UserConfigRequest) mRequests[0]).getKeys();
            }
        };
        return impl.setParameter(
                new TMSRequest[]{request}
        ).submit(4097);
    }

    @Override
    protected String getCacheKey() {
        return mUserName + "-zzzz-param-" + mClazzMapping.get(0).m1;
    }


    @Override
    protected Object[] onAfterExecute(int what, Object... dus) throws Throwable {
        Object[] vals = super.onAfterExecute(what, dus);
        // Results whose first value is not a JSONObject pass through without touching MakeConfig
        // or the cache.
        if(vals == null || vals.length <= 0 || !(vals[0] instanceof JSONObject)) {
            return vals;
        }
        JSONObject val0 = (JSONObject) vals[0];
        boolean hasFromCache = isFromCache(what);
        if(hasFromCache) {
            setConfig(val0);
        }else {
            setConfig(val0);
            writeDataToCache();
        }
        return vals;
    }

    protected abstract List<String> getRequestKeys();

    private void setConfig(JSONObject val0) {
        MakeConfig config = MakeConfig.getConfig();
        List<String> keys = getRequestKeys();
        for (String key : keys) {
            // Each key's value must be an object holding a listVal array; keys absent from the
            // reply keep their previous list in MakeConfig.
            JSONObject jsonVal = (JSONObject) val0.opt(key);
            if(jsonVal == null) {
                continue;
            }
            List<String> list = config.mItems.get(key);
            if(list == null) {
                list = new ArrayList<>();
                config.mItems.put(key, list);
            }
            // An existing list is reused and emptied rather than replaced, so holders of that list
            // see the new values; a missing or empty listVal leaves it empty.
            list.clear();
            JSONArray source = (JSONArray) jsonVal.opt("listVal");
            if(source != null && source.length() > 0) {
                int len = source.length();
                for (int i = 0 ; i < len ; i ++) {
                    try {
                        list.add(source.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        BillConfig.setVals();
    }
}
