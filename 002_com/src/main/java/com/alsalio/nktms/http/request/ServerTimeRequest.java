/*
 * Field-less request for common.serverTime, with the reply typed as a Long.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "common.serverTime", clazz = Long.class)
public class ServerTimeRequest implements TMSRequest {

}
