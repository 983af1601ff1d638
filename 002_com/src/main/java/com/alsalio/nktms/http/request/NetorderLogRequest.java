/*
 * Fetches log entries for one intent number from intent_order.queryIntentLogForNTMS, with items
 * "service.list" and OrderLogModel, the class OrderQueryLogRequest also names.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderLogModel;

/**
 * 远程开单日志
 */
@TMSApi(service = "intent_order.queryIntentLogForNTMS", clazz = OrderLogModel.class, items = "service.list")
public class NetorderLogRequest implements TMSRequest {

    public String intentNumber;
}
