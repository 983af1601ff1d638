/*
 * Adds orders to an existing delivery, chosen by id, through delivery.addToDelivery, and reads the
 * result as a Boolean.
 */
package com.alsalio.nktms.app.operation.http.request.delivery;

import com.alsalio.nktms.app.operation.entity.DeliveryOrderInfo;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "delivery.addToDelivery", clazz = Boolean.class)
public class DeliveryUpdateOrderRequest implements TMSRequest {

    public int id;
    /**
     * Uses the same order element type as the add request.
     */
    public List<DeliveryOrderInfo> orderInfos;

}
