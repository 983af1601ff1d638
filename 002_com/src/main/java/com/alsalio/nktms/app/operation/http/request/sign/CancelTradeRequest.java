package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 取消付款
 */
@TMSApi(service = "orderSignoff.cancelTrade", clazz = String.class)
public class CancelTradeRequest implements TMSRequest {

    /**
     * 付款凭证编号
     */
    public String tradeNumber;

}
