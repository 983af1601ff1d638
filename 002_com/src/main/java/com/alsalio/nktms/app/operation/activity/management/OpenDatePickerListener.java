/*
 * Forwards a click on the date label to DeliveryManagementActivity.showDateDialog and keeps no
 * state of its own.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.view.View;

/**
 * 打开时间范围选择
 */
class OpenDatePickerListener implements View.OnClickListener {
    private final DeliveryManagementActivity activity;

    OpenDatePickerListener(DeliveryManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDateDialog();
    }
}
