/*
 * Request for the delivery addToDelivery call, adding the listed orders to the delivery with this
 * id and sending a delivery fee.
 */
package com.alsalio.nktms.app.delivery.http.request.delivery;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * The annotation names Boolean as the result class.
 */
@TMSApi(api = "delivery", clazz = Boolean.class, method = "addToDelivery")
public class DeliveryUpdateOrderRequest implements TMSRequest {

    //运单ids
    public List<Integer> orderIds;
    //派车单id
    public int id;
    //派车单费用
    public int deliveryFee;
}
