/*
 * Calls allot.cancel_depart for the given id and expects a Boolean result.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.cancel_depart", clazz = Boolean.class)
public class CancelDepartAllotRequest implements TMSRequest {

    public int id;
}
