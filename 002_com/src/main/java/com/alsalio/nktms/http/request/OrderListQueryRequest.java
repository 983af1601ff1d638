/*
 * Filters and paging for order.query, with items "items" and OrderSearchResult; a new instance
 * starts on page 1 with 50 rows.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderSearchResult;

@TMSApi(clazz = OrderSearchResult.class, items = "items", service = "order.query")
public class OrderListQueryRequest implements TMSRequest {

    public String createdBegain;
    public String createdEnd;
    public int clientType;
    public String consignerPhone;    //发货人电话
    public int consignerId;        //发货人ID
    public String orderNumber;    //快货号
    public int transitStatus;    //始发1 中转2 目的3
    public int size = 50;    //默认size
    public int page = 1;    //默认页码
    /**
     * A boxed Integer, so it can stay null when unset, unlike the primitive ints here that default
     * to 0.
     */
    public Integer recorderId; //录单员ID
    public String employeeName;    //录单员

}
