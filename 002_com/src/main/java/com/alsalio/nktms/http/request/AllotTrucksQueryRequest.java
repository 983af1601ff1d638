/*
 * Reuses the inherited truck query fields to call "truck.getAllotTrucks", reading the "items" list
 * as TruckRichResult.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.response.TruckRichResult;

/**
 * 车辆查询请求
 * 
 */
@TMSApi(service = "truck.getAllotTrucks", clazz = TruckRichResult.class, items = "items")
public class AllotTrucksQueryRequest extends DeliveryTruckQueryRequest {
	/**
	 * 目的地网点ID
	 */
	public Integer targetStationId;
	
    /**
     * Presets the inherited transType to 2.
     */
    public AllotTrucksQueryRequest() {
        transType = 2;
    }
}
