package com.alsalio.nktms.app.delivery.http.request.sign;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查询揽件库存
 *
 */
@TMSApi(api = "orderPickup", method = "queryPickupInventory", clazz = InventoryOrderDetail.class, items = "items")
public class PickupInventoryRequest implements TMSRequest {
    //页 页大小
    public int size = 20;
    //页 页码
    public int page = 1;
}
