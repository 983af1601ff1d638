/*
 * Only dismisses the dialog it was built with. The fragment argument is not stored, so no request
 * is sent.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.ConfirmDialog;

/**
 * 取消 on "是否确认卸车？" only closes the question.
 */
class UnloadCancelListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    UnloadCancelListener(FragmentUnloadCaptrueList fragment, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
