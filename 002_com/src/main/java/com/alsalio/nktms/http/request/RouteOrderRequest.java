/*
 * Request body for the route.order service, sending an int order ID and expecting RouteOrderModel
 * results.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.RouteOrderModel;

@TMSApi(service = "route.order", clazz = RouteOrderModel.class,items = "service.list")
public class RouteOrderRequest implements TMSRequest {
    public int orderId;
}
