/*
 * Sends key-value print settings to userconfig.addPrintConfig. Callers add pairs with addKV, which
 * appends to userConfigModelList in call order, and a repeated key is kept as a separate entry.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

import java.util.ArrayList;
import java.util.List;

@TMSApi(
        service = "userconfig.addPrintConfig",
        clazz = Boolean.class
)
public class MakeFieldSettingRequest implements TMSRequest {

    public static class KV{
        String key;
        String val;

        public KV(String key,String val){
            this.key = key;
            this.val = val;
        }
    }


    public List<KV> userConfigModelList = new ArrayList<KV>();


    public void addKV(String key,String val){
        userConfigModelList.add(new KV(key,val));
    }

}
