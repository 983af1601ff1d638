package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSearchResult;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "order.query",
        response = OrderSearchResult.class,
        kind = "items"
)
public class OrderListQueryRequest implements ParamRequest {
    public Integer recorderId;
    public int consignerId;
    public String orderNumber;
    public String employeeName;
    public int clientType;
    public String createdBegain;
    public String createdEnd;
    public int transitStatus;
    public String consignerPhone;
    public int size =  50;
    public int page = 1;

}
