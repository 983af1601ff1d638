/*
 * This title bar button only asks the activity to show its confirm dialog. Nothing is cancelled
 * until the user confirms.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 标题栏"取消上报"：先确认
 */
class CancelReportClickListener implements View.OnClickListener {
    private final ErrorModifyActivity activity;

    CancelReportClickListener(ErrorModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog();
    }
}
