/*
 * Looks up an order by its number through order.exchangeNumber, naming OrderModelForChangeOrderUse
 * as the class rather than OrderDetail.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderModelForChangeOrderUse;

/**
 * 获取订单
 */
@TMSApi(clazz = OrderModelForChangeOrderUse.class, service = "order.exchangeNumber")
public class OrderChangeRequest implements TMSRequest {

    public String orderNumber;
}
