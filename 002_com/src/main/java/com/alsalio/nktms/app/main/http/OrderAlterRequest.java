/*
 * Request pairing an OrderChangeReqModel with an OrderDetail of changed values for
 * "order_change.order". It has the same two fields as MoneyAlterRequest and differs only in
 * service name.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.entity.OrderChangeReqModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "order_change.order", clazz = Boolean.class)
public class OrderAlterRequest implements TMSRequest {


    public OrderChangeReqModel changeReq;
    public OrderDetail changeValues;


}
