/*
 * Receives broadcasts carrying a code in the "scanCode" extra and passes the code, trimmed, to the
 * activity's dispatchScan.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Codes read by the bluetooth finger scanner (broadcast by FingerScanCodeService as "scanCode").
 */
class FingerScanListener extends BroadcastReceiver {

    private final BarLoadingBaseActivity activity;

    FingerScanListener(BarLoadingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("scanCode");
        // A missing or empty extra is ignored, and the trim is applied only after this check.
        if (!TextUtils.isEmpty(code)) {
            activity.dispatchScan(code.trim());
        }
    }
}
