package com.alsalio.nktms.app.operation.http.request.delivery;

import com.alsalio.nktms.app.operation.entity.DeliveryResponse;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(path = "delivery.getByAllocNumber", response = DeliveryResponse.class)
public class DeliveryModelRequest implements ParamRequest {
    /**
     * This is the only lookup key, and the response is a single DeliveryResponse, not a list.
     */
    public String allotNum;
}
