package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.ShortageDialog;

/**
 * 取消 on the shortage/surplus summary: nothing is sent, the dialog closes.
 */
class ShortageCancelListener implements View.OnClickListener {

    private final ShortageDialog dialog;

    ShortageCancelListener(UnloadCaptureActivity activity, ShortageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
