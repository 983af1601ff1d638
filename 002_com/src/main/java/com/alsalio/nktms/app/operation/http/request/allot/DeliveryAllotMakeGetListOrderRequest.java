/*
 * Paged inventory query sent to inventory.queryByDepart instead of the parent's service, with
 * items mapped to InventoryOrderDetailOnlyId.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.app.operation.http.request.InventoryRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "inventory.queryByDepart", clazz = InventoryOrderDetailOnlyId.class, items = "items")
public class DeliveryAllotMakeGetListOrderRequest extends InventoryRequest {

    public Integer nextStation;

    /**
     * Presets the inherited type filter to 1, so every new instance carries it.
     */
    public DeliveryAllotMakeGetListOrderRequest() {
        type = 1;
    }
}
