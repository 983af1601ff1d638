/*
 * Carries mostly the same filters as OrderListQueryRequest but no paging, sent to
 * order.query_summary with OrderSummaryModel as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderSummaryModel;

@TMSApi(service = "order.query_summary", clazz = OrderSummaryModel.class)
public class OrderQuerySummaryRequest implements TMSRequest {

    public int clientType;
    public int transitStatus;    //始发1 中转2 目的3
    public String consignerPhone;    //发货人电话
    public String orderNumber;    //快货号
    public String createdBegain;
    public String createdEnd;
    public int consignerId;        //发货人

    /**
     * A primitive int here, so unset means 0 rather than the null OrderListQueryRequest allows.
     */
    public int recorderId;
}
