/*
 * Requests an OrderSummaryModel from the order API's query_summary call for one recorder, status
 * and creation time window, using the same time format as the order list query.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSummaryModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(
        api = "order",
        clazz = OrderSummaryModel.class, method = "query_summary"
)
public class OrderQuerySummaryRequest implements TMSRequest {

    public String createdBegain;//开始时间, 格式: 2016-07-09 16:16:12

    public int recorderId;//录单人员id

    public int status;

    public String createdEnd;//结束时间, 格式:2016-07-09 16:16:12

}
