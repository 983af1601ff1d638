/*
 * Searches trucks by plate number through the truck API's getTrucks method, with each returned
 * item mapped to TruckRichResult.
 */
package com.alsalio.nktms.app.delivery.http.request.trunk;

import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "truck", method = "getTrucks", clazz = TruckRichResult.class, items = "items")
public class SearchTrucksRequest implements TMSRequest {

    public String plateNumber;
}
