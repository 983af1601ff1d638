package com.alsalio.nktms.app.error.order;

import android.view.View;

import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;

/**
 * Scan button of OrderAlterAddActivity: the scanned waybill number comes back with request code 4097.
 */
class ScanClickListener implements View.OnClickListener {
    private final OrderAlterAddActivity activity;

    ScanClickListener(OrderAlterAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BarcodeScanActivity.startScan(activity, 4097);
    }
}
