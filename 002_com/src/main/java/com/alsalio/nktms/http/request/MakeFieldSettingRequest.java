/*
 * Collects key/value pairs for userconfig.addPrintConfig, with the result read as a Boolean;
 * callers append pairs through addKV, which wraps each one in a KV.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 字段设置
 */
@TMSApi(service = "userconfig.addPrintConfig", clazz = Boolean.class)
public class MakeFieldSettingRequest implements TMSRequest {

    /**
     * Starts as an empty list, so addKV can append at once; a repeated key is kept as a separate
     * entry.
     */
    public List<KV> userConfigModelList = new ArrayList<KV>();

    public void addKV(String k, String v) {
        userConfigModelList.add(new KV(k, v));
    }

    public static class KV {
        String key;
        String val;

        public KV(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }

}
