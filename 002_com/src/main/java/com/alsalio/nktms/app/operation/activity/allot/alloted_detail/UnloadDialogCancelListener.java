/*
 * Closes the unload confirm dialog without sending any request.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.ConfirmDialog;

/**
 * 取消 on "是否确认卸车？" closes the dialog.
 */
class UnloadDialogCancelListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    UnloadDialogCancelListener(DetailCarArrivedFragment fragment, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog it was built with is dismissed.
        dialog.dismiss();
    }
}
