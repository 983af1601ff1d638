/*
 * Request for the allot cancel_depart call, carrying one integer id and returning a Boolean.
 */
package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "allot", method = "cancel_depart", clazz = Boolean.class)
public class CancelDepartAllotRequest implements TMSRequest {
    public int id;
}
