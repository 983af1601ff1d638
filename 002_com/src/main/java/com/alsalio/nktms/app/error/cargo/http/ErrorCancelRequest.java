/*
 * Holds the exception id sent to abnormal.cancel, whose result class is Boolean.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "abnormal.cancel", clazz = Boolean.class)
public class ErrorCancelRequest implements TMSRequest {

    public int id;
}
