/*
 * Asks the order API to cancel the order with the given orderId, with a Boolean expected as the
 * reply.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "order",
        clazz = Boolean.class, method = "cancel")
public class OrderCancelRequest implements TMSRequest {

    public int orderId;

}
