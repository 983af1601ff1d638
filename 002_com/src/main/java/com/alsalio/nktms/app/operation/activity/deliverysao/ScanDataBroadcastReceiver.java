/*
 * Takes the code from the scanner's broadcast extra and passes it, trimmed, to the activity's
 * dispatchScan.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "android.intent.action.RECEIVE_SCANDATA_BROADCAST" of the ScannerManager scanner: the code is
 * the "android.intent.extra.SCAN_BROADCAST_DATA" extra.
 */
class ScanDataBroadcastReceiver extends BroadcastReceiver {

    private final BarLoadingBaseActivity activity;

    ScanDataBroadcastReceiver(BarLoadingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("android.intent.extra.SCAN_BROADCAST_DATA");
        // Only a missing extra is filtered out; an empty or blank code still reaches dispatchScan
        // after the trim, whereas FingerScanListener drops empty codes.
        if (code != null) {
            activity.dispatchScan(code.trim());
        }
    }
}
