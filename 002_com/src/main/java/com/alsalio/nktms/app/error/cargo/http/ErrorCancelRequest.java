package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

/**
 * Cancels an abnormal report by its int id; the reply is a Boolean.
 */
@RequestSpec(api = "abnormal.cancel", result = Boolean.class)
public class ErrorCancelRequest implements ParamRequest {

    public int id;
}
