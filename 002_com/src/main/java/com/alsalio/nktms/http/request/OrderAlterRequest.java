/*
 * Carries changed order values and the change request model to order_change.order; it has the same
 * two fields as MoneyAlterRequest, which targets the fee service.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderChangeReqModel;
import com.alsalio.nktms.http.response.OrderDetail;

/**
 * 修改订单
 */
@TMSApi(service="order_change.order",clazz= Boolean.class)
public class OrderAlterRequest implements TMSRequest {

    public OrderDetail changeValues;
    public OrderChangeReqModel changeReq;
}
