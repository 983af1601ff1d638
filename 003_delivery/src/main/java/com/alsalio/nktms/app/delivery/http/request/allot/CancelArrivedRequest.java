/*
 * Request for the allot cancel_arrived call, carrying one integer id and returning a Boolean.
 */
package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "allot", method = "cancel_arrived", clazz = Boolean.class)
public class CancelArrivedRequest implements TMSRequest {
    public int id;
}
