/*
 * Calls allot.delete with a single id and reads a Boolean result.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.delete", clazz = Boolean.class)
public class DeleteAllotRequest implements TMSRequest {

    public int id;

}
