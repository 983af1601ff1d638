/*
 * Fetches the barcode scan log of one order, declared as OrderBarCodeLogModel items under
 * service.list.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderBarCodeLogModel;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "order.log.query_barcode_log",
        clazz = OrderBarCodeLogModel.class,
        items = "service.list"
)
public class OrderQueryBarCodeLogRequest implements TMSRequest {
    public int orderId;
}
