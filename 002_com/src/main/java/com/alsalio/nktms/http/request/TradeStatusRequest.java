/*
 * Request body for financePayRecord.status, which looks up a payment by its trade number, with the
 * status reply typed as String.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "financePayRecord.status", clazz = String.class)
public class TradeStatusRequest implements TMSRequest {
    public String tradeNumber;//交易号
}
