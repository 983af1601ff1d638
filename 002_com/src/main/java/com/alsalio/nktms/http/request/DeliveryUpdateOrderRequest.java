/*
 * Carries a delivery id and a list of DeliveryOrderInfo entries to the delivery.addToDelivery
 * service, whose result is read as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;

import java.util.List;

/**
 * 更新配送
 */
@TMSApi(clazz = Boolean.class, service = "delivery.addToDelivery")
public class DeliveryUpdateOrderRequest implements TMSRequest {
    public int             id;
    public List<DeliveryOrderInfo> orderInfos;
}
