/*
 * Click listener that starts the barcode scanner from ErrorAddSearchActivity.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;

/**
 * 扫码取运单号（结果以 4097 返回）
 */
class ScanClickListener implements View.OnClickListener {
    private final ErrorAddSearchActivity activity;

    ScanClickListener(ErrorAddSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity's result handling has to check the same request code, 4097.
        BarcodeScanActivity.startScan(activity, 4097);
    }
}
