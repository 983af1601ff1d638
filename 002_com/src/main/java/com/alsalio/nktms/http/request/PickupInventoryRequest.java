/*
 * Paged, sortable search by consignee phone for orderPickup.queryPickupInventory, with items
 * "items" and OrderListDetail as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderListDetail;

@TMSApi(items = "items", service = "orderPickup.queryPickupInventory", clazz = OrderListDetail.class)
public class PickupInventoryRequest implements TMSRequest {
    public String orderColumn;
    public String consigneePhone;
    public int orderDirection;
    /**
     * page and size have no defaults and stay 0 unless set.
     */
    public int page;
    public int size;

}
