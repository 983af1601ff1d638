/*
 * A keyword search of orders by number or customer phone through order.query.keyword; page and
 * size are Integers with no default, so both stay null unless set.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSearchResult;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

// order.query.keyword
@TMSApi(
        service = "order.query.keyword",
        clazz = OrderSearchResult.class,
        items = "items"
)
public class OrderSearchRequest implements TMSRequest {
    public String keyword;  //运单号或客户手机号码
    public Integer page; //页码
    public Integer size; //分页大小
}
