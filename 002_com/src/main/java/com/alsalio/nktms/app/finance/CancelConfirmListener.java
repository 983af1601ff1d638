/*
 * Confirm-button handler on the payment detail screen. It shows a progress message, then asks
 * FinanceModule to cancel the record with the shown item's id.
 */
package com.alsalio.nktms.app.finance;

import android.view.View;

import com.alsalio.nktms.module.FinanceModule;

/**
 * 确认取消缴款/报销：结果以 4097 返回
 */
class CancelConfirmListener implements View.OnClickListener {
    private final FinancePayDetailActivity activity;

    CancelConfirmListener(FinancePayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress("取消中...");
        FinanceModule.getInstance().cancelFinancePay(activity, activity.item.getId(), 4097);
    }
}
