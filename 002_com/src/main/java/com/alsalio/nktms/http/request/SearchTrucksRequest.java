/*
 * Request body for truck.getTrucks, filtering the truck list by plate number and typing results as
 * TruckRichResult items.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.TruckRichResult;

//查询车辆列表
@TMSApi(service = "truck.getTrucks", clazz = TruckRichResult.class, items = "items")
public class SearchTrucksRequest implements TMSRequest {
    public String plateNumber;//车牌号
}
