/*
 * Fetches a single delivery by its allot number through delivery.getByAllocNumber, reading the
 * result as a DeliveryResponse.
 */
package com.alsalio.nktms.app.operation.http.request.delivery;

import com.alsalio.nktms.app.operation.entity.DeliveryResponse;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "delivery.getByAllocNumber", clazz = DeliveryResponse.class)
public class DeliveryModelRequest implements TMSRequest {
    public String allotNum;
}
