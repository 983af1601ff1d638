/*
 * Looks up one order by its order number through the order API's queryByNumber call, mapping the
 * reply to OrderDetail.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "order",
        clazz = OrderDetail.class, method = "queryByNumber")
public class OrderDetailRequest implements TMSRequest {

    public String orderNumber;

}
