/*
 * Sends one id to "allot.cancel_depart" to undo a departure, expecting a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.cancel_depart", clazz = Boolean.class)
public class CancelDepartAllotRequest implements TMSRequest {
	public int id;
}
