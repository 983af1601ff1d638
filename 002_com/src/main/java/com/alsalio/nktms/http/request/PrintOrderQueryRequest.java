/*
 * Fetches an order for printing from order.queryForPrint by order number plus cid, naming
 * OrderDetail as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderDetail;

@TMSApi(clazz = OrderDetail.class, service = "order.queryForPrint")
public class PrintOrderQueryRequest implements TMSRequest {

    public String orderNumber;
    public int cid;
}
