package com.alsalio.nktms.app.netorder;

import android.view.View;

import com.alsalio.nktms.widget.dialog.CustomDialog;

/**
 * "Cancel" in NetorderRefuseActivity's confirm dialog: closes the dialog, nothing is sent.
 */
class RefuseCancelListener implements View.OnClickListener {
    private final NetorderRefuseActivity activity;
    private final CustomDialog dialog;

    RefuseCancelListener(NetorderRefuseActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
