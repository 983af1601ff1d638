/*
 * Request for the delivery cancelDelivery call, carrying the delivery id as an int and returning a
 * Boolean.
 */
package com.alsalio.nktms.app.delivery.http.request.delivery;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "delivery", clazz = Boolean.class, method = "cancelDelivery")
public class DeliveryCancelRequest implements TMSRequest {

    //派车ID
    public int id;

}
