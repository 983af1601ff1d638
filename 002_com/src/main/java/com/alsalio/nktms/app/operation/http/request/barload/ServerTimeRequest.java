/*
 * Has no fields and only names the common.serverTime service, whose result is read as a Long.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "common.serverTime", clazz = Long.class)
public class ServerTimeRequest implements TMSRequest {

}
