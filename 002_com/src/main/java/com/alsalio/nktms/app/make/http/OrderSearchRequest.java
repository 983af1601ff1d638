package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSearchResult;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

// order.query.keyword
@RequestSpec(
        api = "order.query.keyword",
        response = OrderSearchResult.class,
        kind = "items"
)
public class OrderSearchRequest implements ParamRequest {
    public String keyword;  //运单号或客户手机号码
    public Integer page; //页码
    public Integer size; //分页大小
}
