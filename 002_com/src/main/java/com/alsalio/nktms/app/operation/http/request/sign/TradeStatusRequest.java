package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * Queries the payment record status for a trade number, returned as a string.
 */
@RequestSpec(method = "financePayRecord.status", responseClass = String.class)
public class TradeStatusRequest implements ParamRequest {

	/**
	 * 付款凭证号
	 */
	public String tradeNumber;
}
