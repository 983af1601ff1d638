package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 根据手机号查自提单
 */
@TMSApi(service = "orderPickup.queryPickupInventory", clazz = InventoryOrderDetail.class, items = "items")
public class QueryPickupInventoryByPhone implements TMSRequest {

    /**
     * 手机号
     */
    public String consigneePhone;

}
