package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.operation.entity.PaySettingEnitty;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 查询支付设置
 */
@RequestSpec(method = "paySetting.query", responseClass = PaySettingEnitty.class)
public class PaySettingRequest implements ParamRequest {

}
