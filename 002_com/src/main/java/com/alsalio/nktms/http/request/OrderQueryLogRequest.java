/*
 * Fetches log entries for an orderId and type from order.log.query, with items "service.list" and
 * OrderLogModel as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderLogModel;

@TMSApi(service = "order.log.query", items = "service.list", clazz = OrderLogModel.class)
public class OrderQueryLogRequest implements TMSRequest {

    public int orderId;
    public int type;
}
