package com.alsalio.nktms.lib.xbase.activity;

import android.view.View;

/**
 * The button of the "camera unavailable" dialog: closes it and leaves the scan screen.
 */
class ConfirmListener implements View.OnClickListener {
    private final BarcodeScanActivity activity;

    ConfirmListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraDialog.dismiss();
        activity.finish();
    }
}
