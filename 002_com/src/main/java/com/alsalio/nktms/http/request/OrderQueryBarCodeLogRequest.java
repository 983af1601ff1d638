/*
 * Fetches barcode log entries for one integer orderId from order.log.query_barcode_log, with items
 * "service.list" and OrderBarCodeLogModel.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderBarCodeLogModel;

@TMSApi(service = "order.log.query_barcode_log", items = "service.list", clazz = OrderBarCodeLogModel.class)
public class OrderQueryBarCodeLogRequest implements TMSRequest {

    public int orderId;
}
