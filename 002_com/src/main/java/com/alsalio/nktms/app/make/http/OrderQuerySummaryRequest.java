package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSummaryModel;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "order.query_summary",
        response = OrderSummaryModel.class
)
public class OrderQuerySummaryRequest implements ParamRequest {

    public String orderNumber;
    public int recorderId;
    public String consignerPhone;
    public String createdBegain;
    public String createdEnd;
    public int clientType;
    public int transitStatus;    
    public int consignerId;
}
