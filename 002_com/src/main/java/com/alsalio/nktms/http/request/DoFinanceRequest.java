/*
 * Sends a fee type, a long push time and a free-text remark to financeOperation.applyFee, reading
 * the result as a FinanceItem.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.FinanceItem;

/**
 * 申请金融
 */
@TMSApi(clazz = FinanceItem.class,service = "financeOperation.applyFee")
public class DoFinanceRequest implements TMSRequest {
    public int feeType;
    public long pushTime;
    public String applyRemark;
}
