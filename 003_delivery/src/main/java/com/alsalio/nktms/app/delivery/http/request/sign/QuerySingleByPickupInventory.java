package com.alsalio.nktms.app.delivery.http.request.sign;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查单(揽件)
 *
 */
@TMSApi(api = "orderPickup", method = "querySingleByPickupInventory", clazz = InventoryOrderDetail.class, items = "api.list")
public class QuerySingleByPickupInventory implements TMSRequest {
    //单号规则
    public String number;
    //单号
    public String orderNumber;
}
