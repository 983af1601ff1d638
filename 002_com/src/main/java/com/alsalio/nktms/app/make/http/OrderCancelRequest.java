/*
 * Asks order.cancel to cancel the order with the given orderId; the declared result is a Boolean.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "order.cancel",
        clazz = Boolean.class
)
public class OrderCancelRequest implements TMSRequest {
    public int orderId;  // 	运单id
}
