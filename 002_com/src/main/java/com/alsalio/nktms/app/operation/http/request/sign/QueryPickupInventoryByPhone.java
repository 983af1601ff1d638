package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 根据手机号查自提单
 */
@RequestSpec(method = "orderPickup.queryPickupInventory", responseClass = InventoryOrderDetail.class, listKey = "items")
public class QueryPickupInventoryByPhone implements ParamRequest {

    /**
     * 手机号
     */
    public String consigneePhone;

}
