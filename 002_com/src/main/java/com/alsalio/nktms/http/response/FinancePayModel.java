/*
 * Pairs one pending summary with the pushTime that FinanceModule.doFinancePay takes as its
 * pushTime argument.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * financeOperation.queryFundRecord：待缴汇总及其时间点（提交缴款时带回 pushTime）
 */
public class FinancePayModel implements Serializable {
    private long pushTime;
    private FinanceCount count;

    public long getPushTime() {
        return pushTime;
    }

    public FinanceCount getCount() {
        return count;
    }
}
