/*
 * Runs on the dialog's confirm button: closes the dialog and cancels the record through the list
 * fragment.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.CommonDialog;

/**
 * 确认取消上报：关掉对话框并提交
 */
class CancelDialogListener implements View.OnClickListener {
    private final NoMainCargoListFragment fragment;
    private final CommonDialog dialog;
    /**
     * The record id is fixed when the dialog is built, so every click acts on that one row.
     */
    private final long dataId;

    CancelDialogListener(NoMainCargoListFragment fragment, CommonDialog dialog, long dataId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.dataId = dataId;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the request is sent.
        dialog.dismiss();
        fragment.cancelClaim(dataId);
    }
}
