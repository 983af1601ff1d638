package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 取消支付交易请求
 * 
 */
@TMSApi(service = "orderSignoff.cancelTrade", clazz = String.class)
public class CancelTradeRequest implements TMSRequest {
    /**
     * 流水号，支付的时候返回的
     */
    public String tradeNumber;
}
