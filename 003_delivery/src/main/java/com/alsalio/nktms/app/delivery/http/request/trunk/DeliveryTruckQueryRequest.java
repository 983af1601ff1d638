/*
 * Carries the filters for the truck API's getDeliveryTrucks call; the annotation names the method
 * and maps the response's items to TruckRichResult.
 */
package com.alsalio.nktms.app.delivery.http.request.trunk;

import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查询配送车辆
 */
@TMSApi(api = "truck", method = "getDeliveryTrucks", clazz = TruckRichResult.class, items = "items")
public class DeliveryTruckQueryRequest implements TMSRequest {

    public String plateNumber;
    public String dvr;
    /**
     * Primitive, so it defaults to false when unset.
     */
    public boolean disabled;
    /**
     * Boxed, so unlike disabled it starts as null; the allot subclass presets it.
     */
    public Integer transType;

}
