/*
 * Request body for the order API's editable method, carrying the id of the order to check; the
 * reply maps to a String.
 */
package com.alsalio.nktms.app.make.http.order;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api="order", method="editable", clazz= String.class)
public class OrderCheckEnableRequest implements TMSRequest {

    public int orderId;
}
