/*
 * Sends a refusal of the activity's net order with the reason fixed at construction, once the
 * dialog's confirm button is tapped.
 */
package com.alsalio.nktms.app.netorder;

import android.view.View;

import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.widget.dialog.CustomDialog;

/**
 * "Confirm" in NetorderRefuseActivity's dialog: sends the refusal with its reason (answer 4097).
 */
class RefuseConfirmListener implements View.OnClickListener {
    private final NetorderRefuseActivity activity;
    private final CustomDialog dialog;
    private final String reason;

    RefuseConfirmListener(NetorderRefuseActivity activity, CustomDialog dialog, String reason) {
        this.activity = activity;
        this.dialog = dialog;
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the progress view appears, so the two are never on screen
        // together.
        dialog.dismiss();
        activity.showProgress("请求处理中...");
        // The id is read from activity.netorderId at the moment of the click; 4097 tags the answer
        // the activity receives.
        NetorderModule.refuseNetorder(activity, activity.netorderId, reason, 4097);
    }
}
