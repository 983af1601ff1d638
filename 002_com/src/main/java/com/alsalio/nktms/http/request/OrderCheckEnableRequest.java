/*
 * Checks an order by integer orderId through order.editable; the annotation names String, not
 * Integer.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "order.editable",clazz = String.class)
public class OrderCheckEnableRequest implements TMSRequest {

    public int orderId;

}
