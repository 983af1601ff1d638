package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 根据单号查自提单
 */
@TMSApi(service = "orderPickup.querySingleByPickupInventory", clazz = InventoryOrderDetail.class, items = "service.list")
public class QuerySingleByPickupInventory implements TMSRequest {

    /**
     * 签收单号
     */
    public String number;

    /**
     * 运单号
     */
    public String orderNumber;
}
