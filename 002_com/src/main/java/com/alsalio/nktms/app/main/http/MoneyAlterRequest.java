package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.entity.OrderChangeReqModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(path = "order_fee_change.fee", responseType = Boolean.class)
public class MoneyAlterRequest implements ParamRequest {


    /**
     * The change request and the new values go together in one fee-change call, and the reply is a
     * Boolean.
     */
    public OrderChangeReqModel changeReq;
    public OrderDetail changeValues;


}
