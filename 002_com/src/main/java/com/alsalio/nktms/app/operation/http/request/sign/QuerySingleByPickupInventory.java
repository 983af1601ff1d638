package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 根据单号查自提单
 */
@RequestSpec(method = "orderPickup.querySingleByPickupInventory", responseClass = InventoryOrderDetail.class, listKey = "service.list")
public class QuerySingleByPickupInventory implements ParamRequest {

    /**
     * 签收单号
     */
    public String number;

    /**
     * 运单号
     */
    public String orderNumber;
}
