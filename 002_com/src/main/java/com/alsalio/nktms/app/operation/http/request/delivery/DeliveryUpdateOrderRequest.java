package com.alsalio.nktms.app.operation.http.request.delivery;

import com.alsalio.nktms.app.operation.entity.DeliveryOrderInfo;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

@RequestSpec(path = "delivery.addToDelivery", response = Boolean.class)
public class DeliveryUpdateOrderRequest implements ParamRequest {

    /**
     * Primitive id defaults to 0 when unset, and orderInfos are posted to delivery.addToDelivery.
     */
    public int id;
    public List<DeliveryOrderInfo> orderInfos;

}
