/*
 * Request for the "truck.getDeliveryTrucks" service made of public filter fields; its annotation
 * names TruckRichResult as the result class and "items" as the list key.
 */
package com.alsalio.nktms.app.operation.http.request.trunk;

import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "truck.getDeliveryTrucks",  clazz = TruckRichResult.class, items = "items")
public class DeliveryTruckQueryRequest implements TMSRequest {
    public Integer transType;
    public String plateNumber;
    public String dvr;
    public boolean disabled;
}
