/*
 * Inventory request for departures. The constructor fixes type to 1, and the annotation names
 * queryByDepart in place of the parent's queryByDeliver.
 */
package com.alsalio.nktms.app.delivery.http.request;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(api = "inventory", clazz = InventoryOrderDetail.class, items = "items", method = "queryByDepart")
public class InventoryDepartRequest extends InventoryRequest {

    /**
     * 出发
     */
    public InventoryDepartRequest() {
        // Sets the inherited page 1 and size 20 before type is overwritten.
        super();
        this.type = 1;
    }

    /**
     * 到达网点Id
     */
    public Integer nextStation;
}
