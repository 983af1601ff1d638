/*
 * Static entry points for looking up a consigner or consignee by phone and for saving a field
 * setting. The lookups delegate to MakeUserInfoImpl, while setFieldConfig builds a
 * MakeFieldSettingRequest holding one key-value pair and submits it asynchronously to the NKTMS
 * URL, the listener getting the reply under the given what code.
 */
package com.alsalio.nktms.app.make.biz;

import com.alsalio.nktms.app.make.http.MakeFieldSettingRequest;
import com.alsalio.nktms.app.make.http.impl.MakeUserInfoImpl;
import com.alsalio.nktms.lib.xbase.network.NKTMSAsynModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class MakeModule {
    public static String findConsignerByPhone(String phone, IUmbraListener<Object> listener, int what) {
        return MakeUserInfoImpl.findConsignerByPhone(phone, listener, what);
    }

    public static String findConsigneeByPhone(String phone, IUmbraListener<Object> listener, int what) {
        return MakeUserInfoImpl.findConsigneeByPhone(phone, listener, what);
    }

    public static String setFieldConfig(String key, String value, IUmbraListener<Object> listener, int what) {
        MakeFieldSettingRequest request = new MakeFieldSettingRequest();
        request.addKV(key, value);
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(request).submit(what);
    }
}
