/*
 * Fetches the log entries of one order as OrderLogModel items, and type narrows them by log type.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderLogModel;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "order.log.query",
        clazz = OrderLogModel.class,
        items = "service.list"
)
public class OrderQueryLogRequest implements TMSRequest {
    public int orderId;
    public int type;//		日志类型：不传则表示查询所有
}
