/*
 * Handles the confirm button of MakeOrderActivity's printer MessageDialog by sending the user to
 * PrintSettingActivity, with the activity as the intent's context.
 */
package com.alsalio.nktms.app.make.activity;

import android.content.Intent;
import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.MessageDialog;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;

/**
 * "确定" in MakeOrderActivity's printer dialog: closes it and opens the printer settings.
 */
class ConfirmDialogListener implements View.OnClickListener {
    private final MakeOrderActivity activity;
    private final MessageDialog dialog;

    ConfirmDialogListener(MakeOrderActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before starting the settings screen so the dialog is not left showing over
        // MakeOrderActivity.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, PrintSettingActivity.class));
    }
}
