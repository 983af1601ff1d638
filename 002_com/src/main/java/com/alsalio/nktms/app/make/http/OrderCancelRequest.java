package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "order.cancel",
        response = Boolean.class
)
public class OrderCancelRequest implements ParamRequest {
    public int orderId;  // 	运单id
}
