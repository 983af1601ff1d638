package com.alsalio.nktms.app.error.money;

import android.view.View;

/**
 * "Add" button of MoneyAlterAddActivity: checks the typed waybill number.
 */
class AddErrorClickListener implements View.OnClickListener {
    private final MoneyAlterAddActivity activity;

    AddErrorClickListener(MoneyAlterAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchOrder();
    }
}
