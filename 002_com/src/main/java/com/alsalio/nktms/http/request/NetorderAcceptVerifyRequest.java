/*
 * Sends an intent number to intent_order.orderAcceptAble, whose annotation names Boolean as the
 * class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 接单前验证
 */
@TMSApi(service = "intent_order.orderAcceptAble", clazz = Boolean.class)
public class NetorderAcceptVerifyRequest implements TMSRequest {

    public String intentNumber;
}
