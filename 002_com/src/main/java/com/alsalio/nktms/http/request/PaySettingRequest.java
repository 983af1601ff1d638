/*
 * A field-less request for paySetting.query naming PaySettingEnitty as the class; the empty
 * constructor only makes the no-argument form explicit.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.PaySettingEnitty;

/**
 * 查询支付设置的请求类
 */
@TMSApi(service = "paySetting.query", clazz = PaySettingEnitty.class)
public class PaySettingRequest implements TMSRequest {

    public PaySettingRequest() {

    }
}
