/*
 * Builds a list of key/value pairs for the userconfig addPrintConfig call, whose reply maps to a
 * Boolean; addKV appends one pair at a time, keeping call order and any duplicate keys.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.ArrayList;
import java.util.List;

@TMSApi(api = "userconfig",
        clazz = Boolean.class, method = "addPrintConfig")
public class MakeFieldSettingRequest implements TMSRequest {

    public List<KV> userConfigModelList = new ArrayList<>();

    public void addKV(String key, String val) {
        userConfigModelList.add(new KV(key, val));
    }

    public static class KV {
        String key;
        String val;

        public KV(String k, String v) {
            key = k;
            val = v;
        }
    }
}
