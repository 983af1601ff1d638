/*
 * Requests totals from order.query_summary, declared as OrderSummaryModel, using the filter fields
 * of OrderListQueryRequest except paging and employeeName; here recorderId is an int, not an
 * Integer.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSummaryModel;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "order.query_summary",
        clazz = OrderSummaryModel.class
)
public class OrderQuerySummaryRequest implements TMSRequest {

    public String orderNumber;
    public int recorderId;
    public String consignerPhone;
    public String createdBegain;
    public String createdEnd;
    public int clientType;
    public int transitStatus;
    public int status;
    public int consignerId;
}
