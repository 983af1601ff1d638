/*
 * Request body for inventory.query_single_signoff. It has the fields of QuerySingleDeliver plus a
 * transit flag, and the reply is typed as OrderListDetail.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderListDetail;

@TMSApi(service = "inventory.query_single_signoff", clazz = OrderListDetail.class, items = "service.list")
public class QuerySingleSignoff implements TMSRequest {
    public String orderNumber;
    public String number;
    /**
     * As an int this starts at 0 when not set, so callers must assign 1 explicitly for the other
     * kind.
     */
    public int deliveryFlg; //0为我司日常单，1为送货接货单
    public int transitFlg; //0为我司非中转补交单，1为下级补交我司
}
