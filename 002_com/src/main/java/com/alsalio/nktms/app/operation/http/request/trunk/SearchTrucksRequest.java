/*
 * Request for the "truck.getTrucks" service that carries one plate number filter; results map to
 * TruckRichResult under "items".
 */
package com.alsalio.nktms.app.operation.http.request.trunk;

import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service="truck.getTrucks", clazz = TruckRichResult.class, items = "items")
public class SearchTrucksRequest implements TMSRequest {

    public String plateNumber;
}
