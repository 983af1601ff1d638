package com.alsalio.nktms.app.operation.http.request.delivery;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(path = "delivery.cancelDelivery", response = Boolean.class)
public class DeliveryCancelRequest implements ParamRequest {

    /**
     * Primitive, so an unset id is sent as 0.
     */
    public int id;

}
