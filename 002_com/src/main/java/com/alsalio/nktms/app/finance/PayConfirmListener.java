/*
 * Confirm-button handler that hands submission straight to FinancePayActivity.commitPayment, with
 * no checks of its own.
 */
package com.alsalio.nktms.app.finance;

import android.view.View;

/**
 * 确认缴款/报销：提交
 */
class PayConfirmListener implements View.OnClickListener {
    private final FinancePayActivity activity;

    PayConfirmListener(FinancePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commitPayment();
    }
}
