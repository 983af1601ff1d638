/*
 * Receives scanner broadcasts and passes the code in the "value" extra to the owning scan screen's
 * dispatchScan. A broadcast without that extra is ignored.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "android.intent.action.SCANRESULT" of the scan-mode-controller scanner: the code is the "value"
 * extra.
 */
class ScanResultReceiver extends BroadcastReceiver {

    private final BarLoadingBaseActivity activity;

    ScanResultReceiver(BarLoadingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("value");
        if (code != null) {
            // Trimming removes surrounding whitespace, so " A1 " reaches dispatchScan as "A1".
            activity.dispatchScan(code.trim());
        }
    }
}
