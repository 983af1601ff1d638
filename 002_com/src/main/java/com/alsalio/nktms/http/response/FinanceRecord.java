/*
 * Carries one page of FinanceItem rows together with a FinanceCount, whose income, expenditure and
 * surplus sums belong to that list.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * financeOperation.queryApplyRecordByOid：一页缴款记录及合计
 */
public class FinanceRecord implements Serializable {
    private List<FinanceItem> items;
    private FinanceCount count;

    public List<FinanceItem> getItems() {
        return items;
    }

    public FinanceCount getCount() {
        return count;
    }
}
