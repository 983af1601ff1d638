package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.entity.OrderChangeReqModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(path = "order_change.order", responseType = Boolean.class)
public class OrderAlterRequest implements ParamRequest {


    /**
     * This has the same shape as the fee change request but goes to the order change path.
     */
    public OrderChangeReqModel changeReq;
    public OrderDetail changeValues;


}
