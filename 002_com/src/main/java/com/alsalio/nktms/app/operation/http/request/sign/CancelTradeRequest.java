package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 取消付款
 */
@RequestSpec(method = "orderSignoff.cancelTrade", responseClass = String.class)
public class CancelTradeRequest implements ParamRequest {

    /**
     * 付款凭证编号
     */
    public String tradeNumber;

}
