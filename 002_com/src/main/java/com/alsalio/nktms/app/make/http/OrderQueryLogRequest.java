package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderLogModel;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "order.log.query",
        response = OrderLogModel.class,
        kind = "service.list"
)
public class OrderQueryLogRequest implements ParamRequest {
    public int orderId;
    public int type;//		日志类型：不传则表示查询所有
}
