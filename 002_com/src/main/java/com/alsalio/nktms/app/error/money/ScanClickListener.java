package com.alsalio.nktms.app.error.money;

import android.view.View;

import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;

/**
 * Scan button of MoneyAlterAddActivity: the scanned waybill number comes back with request code 4097.
 */
class ScanClickListener implements View.OnClickListener {
    private final MoneyAlterAddActivity activity;

    ScanClickListener(MoneyAlterAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BarcodeScanActivity.startScan(activity, 4097);
    }
}
