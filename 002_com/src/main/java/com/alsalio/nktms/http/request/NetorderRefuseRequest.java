/*
 * Sends an intent id and a reason text to intent_order.reject, whose annotation names Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 拒绝远程开单
 */
@TMSApi(service = "intent_order.reject", clazz = Boolean.class)
public class NetorderRefuseRequest implements TMSRequest {

    public int id;
    public String rejectReason;
}
