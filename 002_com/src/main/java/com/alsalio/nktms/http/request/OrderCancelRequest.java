/*
 * Cancels an order by integer orderId through order.cancel, naming Boolean as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "order.cancel", clazz = Boolean.class)
public class OrderCancelRequest implements TMSRequest {

    public int orderId;
}
