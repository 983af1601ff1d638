/*
 * Request for the "truck.getAllotTrucks" service that reuses the delivery-truck filters, presets
 * transType to 2, and adds a target station filter.
 */
package com.alsalio.nktms.app.operation.http.request.trunk;

import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "truck.getAllotTrucks", clazz = TruckRichResult.class, items = "items")
public class AllotTrucksQueryRequest extends DeliveryTruckQueryRequest {

    public Integer targetStationId;

    public AllotTrucksQueryRequest() {
        this.transType = 2;
    }
}
