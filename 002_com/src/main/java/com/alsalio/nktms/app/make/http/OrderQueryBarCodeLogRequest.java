package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderBarCodeLogModel;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "order.log.query_barcode_log",
        response = OrderBarCodeLogModel.class,
        kind = "service.list"
)
public class OrderQueryBarCodeLogRequest implements ParamRequest {
    public int orderId;
}
