package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

/**
 * Looks up an order by its number; the reply is an OrderDetail.
 */
@RequestSpec(api = "order.queryByNumber", result = OrderDetail.class)
public class OrderDetailRequest implements ParamRequest {

    public String orderNumber;
}
