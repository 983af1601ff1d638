package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.operation.entity.PaySettingEnitty;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查询支付设置
 */
@TMSApi(service = "paySetting.query", clazz = PaySettingEnitty.class)
public class PaySettingRequest implements TMSRequest {

}
