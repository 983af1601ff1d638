/*
 * Asks "financeOperation.queryCollectSendType" for an Integer send type, given an order, phone,
 * name, customer ID and cid.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "financeOperation.queryCollectSendType", clazz = Integer.class)
public class CollectPaymentRequest implements TMSRequest {
	public int orderId;
	public String phone;
	public String name;
	public int customerId;
	public int cid;
}
