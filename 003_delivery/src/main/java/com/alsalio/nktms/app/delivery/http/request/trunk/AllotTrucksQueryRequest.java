/*
 * Sends the inherited delivery-truck filters to the truck API's getAllotTrucks method instead of
 * getDeliveryTrucks.
 */
package com.alsalio.nktms.app.delivery.http.request.trunk;

import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.annotation.TMSApi;

/**
 * 查询调拨车辆
 */
@TMSApi(api = "truck", method = "getAllotTrucks", clazz = TruckRichResult.class, items = "items")
public class AllotTrucksQueryRequest extends DeliveryTruckQueryRequest {

    public AllotTrucksQueryRequest() {
        // Presets transport type 2; because the field is public, callers can still overwrite it.
        this.transType = 2;
    }

}
