/*
 * Asks the financePayRecord.status service for the status of the payment voucher named by
 * tradeNumber, with a String reply.
 */
package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "financePayRecord.status", clazz = String.class)
public class TradeStatusRequest implements TMSRequest {

	/**
	 * 付款凭证号
	 */
	public String tradeNumber;
}
