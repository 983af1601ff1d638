/*
 * Calls allot.depart for one id and reads a Boolean result.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.depart", clazz = Boolean.class)
public class DepartAllotRequest implements TMSRequest {

    public int id;

}
