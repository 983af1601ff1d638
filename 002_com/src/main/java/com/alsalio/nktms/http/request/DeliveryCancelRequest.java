/*
 * Cancels a delivery by sending its id to "delivery.cancelDelivery", expecting a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 派送单撤销
 * 
 */
@TMSApi(service = "delivery.cancelDelivery", clazz = Boolean.class)
public class DeliveryCancelRequest implements TMSRequest {
    public int id;
}
