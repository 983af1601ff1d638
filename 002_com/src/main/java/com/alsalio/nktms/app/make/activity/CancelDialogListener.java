/*
 * Serves as the cancel button handler of the printer MessageDialog that MakeOrderActivity builds,
 * holding that dialog and an optional follow-up listener chosen by the caller.
 */
package com.alsalio.nktms.app.make.activity;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.MessageDialog;

/**
 * "取消" in MakeOrderActivity's printer dialog: closes it, then runs the caller's listener if any.
 */
class CancelDialogListener implements View.OnClickListener {
    private final MakeOrderActivity activity;
    private final MessageDialog dialog;
    private final View.OnClickListener listener;

    CancelDialogListener(MakeOrderActivity activity, MessageDialog dialog, View.OnClickListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A null listener makes the button only dismiss; a non-null one receives the same clicked
        // view.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
