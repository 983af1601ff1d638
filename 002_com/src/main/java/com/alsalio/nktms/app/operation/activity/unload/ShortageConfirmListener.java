package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.ShortageDialog;

/**
 * 确定 on the shortage/surplus summary: the unloading is sent as it is (saved or finished).
 */
class ShortageConfirmListener implements View.OnClickListener {

    private final UnloadCaptureActivity activity;
    private final ShortageDialog dialog;
    private final boolean complete;

    ShortageConfirmListener(UnloadCaptureActivity activity, ShortageDialog dialog, boolean complete) {
        this.activity = activity;
        this.dialog = dialog;
        this.complete = complete;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.submitUnload(complete);
    }
}
