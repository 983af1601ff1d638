package com.alsalio.nktms.app.error.money;

import android.view.View;

import com.alsalio.nktms.view.make.ExpensesView;

/**
 * MoneyAlterActivity's fee block: pay type, delivery type and fee rows are picked from lists.
 */
class ButtonClickListener implements ExpensesView.ButtonClickListener {
    private final MoneyAlterActivity activity;

    ButtonClickListener(MoneyAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayTypeClicked(View v) {
        activity.showPayTypePicker();
    }

    @Override
    public void onPickTypeClicked(View v) {
        activity.showDeliveryPicker();
    }

    @Override
    public void onConfigClicked(View v) {
        activity.showBillConfigPicker();
    }
}
