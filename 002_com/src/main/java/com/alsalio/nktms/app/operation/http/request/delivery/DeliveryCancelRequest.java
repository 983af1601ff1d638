/*
 * Cancels one delivery, chosen by id, through delivery.cancelDelivery, and reads the result as a
 * Boolean.
 */
package com.alsalio.nktms.app.operation.http.request.delivery;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "delivery.cancelDelivery", clazz = Boolean.class)
public class DeliveryCancelRequest implements TMSRequest {

    public int id;

}
