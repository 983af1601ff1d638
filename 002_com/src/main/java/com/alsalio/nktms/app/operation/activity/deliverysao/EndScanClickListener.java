/*
 * Hands taps on the end-scan button to the activity's confirmEndScan, which does the asking; the
 * listener keeps no state of its own.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

/**
 * 结束扫描 asks before ending the scanning.
 */
class EndScanClickListener implements View.OnClickListener {

    private final BarCodeBasePhoneScanActivity activity;

    EndScanClickListener(BarCodeBasePhoneScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmEndScan();
    }
}
