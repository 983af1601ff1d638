/*
 * Voids a collect-on-delivery record by sending its id to "financeOperation.cancelRecord",
 * expecting a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 到付单作废接口请求
 *
 */
@TMSApi(service = "financeOperation.cancelRecord", clazz = Boolean.class)
public class CancelPayRequest implements TMSRequest {
	public int id;
}
