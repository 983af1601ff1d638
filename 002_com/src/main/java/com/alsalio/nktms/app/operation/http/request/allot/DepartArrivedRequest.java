/*
 * Calls allot.arrived for one id and reads a Boolean result.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.arrived", clazz = Boolean.class)
public class DepartArrivedRequest implements TMSRequest {

    public int id;

}
