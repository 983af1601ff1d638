package com.alsalio.nktms.app.delivery.http.request.sign;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查询揽件库存--收货人手机
 *
 */
@TMSApi(api = "orderPickup", method = "queryPickupInventory", clazz = InventoryOrderDetail.class, items = "items")
public class QueryPickupInventoryByPhone implements TMSRequest {
    //收货人手机
    public String consigneePhone;
}
