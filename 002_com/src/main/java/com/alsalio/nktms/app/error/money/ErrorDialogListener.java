/*
 * Click listener for a MessageDialog shown by MoneyAlterActivity: a tap dismisses the dialog it
 * was built with.
 */
package com.alsalio.nktms.app.error.money;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.MessageDialog;

/**
 * The only button of MoneyAlterActivity's error dialog closes it.
 */
class ErrorDialogListener implements View.OnClickListener {
    private final MoneyAlterActivity activity;
    private final MessageDialog dialog;

    ErrorDialogListener(MoneyAlterActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is closed; the activity stays as it is.
        dialog.dismiss();
    }
}
