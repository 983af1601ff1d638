/*
 * Runs on the confirm button of the detail screen's cancel dialog: closes the dialog, then cancels
 * the report.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.CommonDialog;

/**
 * 确认取消上报：关掉对话框并提交
 */
class ConfirmCancelListener implements View.OnClickListener {
    private final ActivityNoMainCargoDetail activity;
    private final CommonDialog dialog;

    ConfirmCancelListener(ActivityNoMainCargoDetail activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog goes away before the cancel request starts.
        dialog.dismiss();
        activity.cancelReport();
    }
}
