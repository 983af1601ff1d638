/*
 * A paged order-list filter for order.query, 50 per page from page 1 by default, that declares
 * OrderSearchResult items under items.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSearchResult;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "order.query",
        clazz = OrderSearchResult.class,
        items = "items"
)
public class OrderListQueryRequest implements TMSRequest {
    /**
     * recorderId is an Integer and may be left null, while the int filters default to 0.
     */
    public Integer recorderId;
    public int consignerId;
    public String orderNumber;
    public String employeeName;
    public int clientType;
    public String createdBegain;
    public String createdEnd;
    public int transitStatus;
    public int status;
    public String consignerPhone;
    public int size =  50;
    public int page = 1;

}
