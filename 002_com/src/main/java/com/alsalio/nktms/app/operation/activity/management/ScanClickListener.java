/*
 * Starts BarcodeScanActivity for a result with request code 4097. The activity passed in has to
 * match that code in its result handling to get the scanned value.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.app.Activity;
import android.view.View;

import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;

/**
 * 扫码取运单号（结果以 4097 返回）
 */
public class ScanClickListener implements View.OnClickListener {
    private final Activity activity;

    public ScanClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BarcodeScanActivity.startScan(activity, 4097);
    }
}
