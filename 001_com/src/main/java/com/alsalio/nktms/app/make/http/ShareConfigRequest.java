/*
 * Collects the configuration keys for the userconfig findByKeys call: three fixed keys first, then
 * the mKey of every entry that BillConfig.getFieldSettings returns, in that order.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.utils.BillConfig;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.ArrayList;
import java.util.List;

@TMSApi(api = "userconfig",
        clazz = String.class, method = "findByKeys")
public class ShareConfigRequest implements TMSRequest {

    private List<String> keys = new ArrayList<>();

    public ShareConfigRequest() {

        keys.add("overPack");//超大件
        keys.add("maxBqNum");
        keys.add("makePrice");//整单定价
        // UserConfigImpl.initConfig reads this same list back through getKeys to pick values out
        // of the reply.
        BillConfig[] items = BillConfig.getFieldSettings();
        for (BillConfig item : items) {
            keys.add(item.mKey);
        }
    }

    public List<String> getKeys() {
        return keys;
    }

}
