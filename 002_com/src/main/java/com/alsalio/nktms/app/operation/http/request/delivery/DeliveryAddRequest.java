/*
 * Creates a delivery through delivery.add, pairing a driver and a truck with the orders to
 * deliver, and reads the result as a Boolean.
 */
package com.alsalio.nktms.app.operation.http.request.delivery;

import com.alsalio.nktms.app.operation.entity.DeliveryOrderInfo;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "delivery.add", clazz = Boolean.class)
public class DeliveryAddRequest implements TMSRequest {

    public int driver1Id;
    public int truckId;
    public String plateNum;
    public String driver1Tel;
    /**
     * Held as an int, so a fractional fee cannot be sent.
     */
    public int deliveryFee;
    public List<DeliveryOrderInfo> orderInfos;

}
