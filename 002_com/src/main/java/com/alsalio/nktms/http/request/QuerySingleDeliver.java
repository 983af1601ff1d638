/*
 * Request body for the inventory.query_single_deliver service. It has the same order number and
 * number fields as the other single-order queries, and the same OrderListDetail result.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderListDetail;

@TMSApi(service = "inventory.query_single_deliver", clazz = OrderListDetail.class, items = "service.list")
public class QuerySingleDeliver implements TMSRequest{
    public String orderNumber;
    public String number;
    /**
     * Defaults to 1, unlike QuerySingleSignoff, whose flag starts at 0.
     */
    public int    deliveryFlg = 1; //0为我司日常单，1为送货接货单
}
