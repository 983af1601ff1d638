/*
 * Forwards a click on the status label to DeliveryManagementActivity.showStatusDialog and keeps no
 * state of its own.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.view.View;

/**
 * 打开放货状态选择
 */
class OpenStatusPickerListener implements View.OnClickListener {
    private final DeliveryManagementActivity activity;

    OpenStatusPickerListener(DeliveryManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStatusDialog();
    }
}
