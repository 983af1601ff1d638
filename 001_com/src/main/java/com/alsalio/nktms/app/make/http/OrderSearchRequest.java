/*
 * Keyword search over orders whose reply list sits under items; page and size are boxed with no
 * default, so both stay null unless set.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSearchResult;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "order.query",
        clazz = OrderSearchResult.class, items = "items", method = "keyword")
public class OrderSearchRequest implements TMSRequest {

    public Integer page;//	int	否			页码

    public String keyword;//	String	是			运单号|客户收件电话|客户发件电话

    public Integer size;//	int	否			分页大小
}
