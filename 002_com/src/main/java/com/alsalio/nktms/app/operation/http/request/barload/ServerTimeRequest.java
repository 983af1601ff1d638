package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * Carries no parameters, and the response is read as a Long.
 */
@RequestSpec(path = "common.serverTime", response = Long.class)
public class ServerTimeRequest implements ParamRequest {

}
