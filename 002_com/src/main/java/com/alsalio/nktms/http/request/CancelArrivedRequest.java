/*
 * Sends one id to "allot.cancel_arrived" to undo an arrival, expecting a Boolean result.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 到车撤销
 */
@TMSApi(service = "allot.cancel_arrived", clazz = Boolean.class)
public class CancelArrivedRequest implements TMSRequest {
	public int id;
}
