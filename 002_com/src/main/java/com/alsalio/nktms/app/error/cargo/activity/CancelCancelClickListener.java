/*
 * The dialog's decline button closes the dialog and leaves the report as it is, without calling
 * the activity.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import com.alsalio.nktms.lib.xbase.widget.CommonDialog;

/**
 * 不取消：关掉对话框
 */
class CancelCancelClickListener implements CommonDialog.OnClickListener {
    private final ErrorModifyActivity activity;

    CancelCancelClickListener(ErrorModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
    }
}
