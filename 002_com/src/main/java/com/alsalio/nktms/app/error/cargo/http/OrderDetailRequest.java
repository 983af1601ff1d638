/*
 * Holds the order number sent to order.queryByNumber, whose result class is OrderDetail.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "order.queryByNumber", clazz = OrderDetail.class)
public class OrderDetailRequest implements TMSRequest {

    public String orderNumber;
}
