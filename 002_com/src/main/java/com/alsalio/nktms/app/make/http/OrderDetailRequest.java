package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "order.queryByNumber",
        response = OrderDetail.class
)
public class OrderDetailRequest implements ParamRequest{

    public String orderNumber;

}
