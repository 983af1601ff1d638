package com.alsalio.nktms.app.operation.http.request.trunk;

import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

/**
 * Uses the same TruckRichResult type and "items" list key as the delivery and allot truck queries.
 */
@RequestSpec(api="truck.getTrucks", resultClass = TruckRichResult.class, listKey = "items")
public class SearchTrucksRequest implements ParamRequest {

    public String plateNumber;
}
