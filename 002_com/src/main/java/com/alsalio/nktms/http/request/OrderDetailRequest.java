/*
 * Fetches an order by number from order.queryByNumber as OrderDetail, the class
 * PrintOrderQueryRequest also names for its print lookup.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderDetail;

/**
 * 获取订单
 */
@TMSApi(clazz = OrderDetail.class, service = "order.queryByNumber")
public class OrderDetailRequest implements TMSRequest {

    public String orderNumber;
}
