/*
 * Keyword search through order.query.keyword with items "items"; page and size are boxed, so
 * either can stay null when unset.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderSearchResult;

@TMSApi(clazz = OrderSearchResult.class, items = "items", service = "order.query.keyword")
public class OrderSearchRequest implements TMSRequest{

    public String keyword;
    public Integer page;
    public Integer size;
}
