package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Decode broadcast of the ScanManager scanner: the code is the first "length" bytes of "barcode".
 */
class DecodeDataReceiver extends BroadcastReceiver {

    private final BarLoadingBaseActivity activity;

    DecodeDataReceiver(BarLoadingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] barcode = intent.getByteArrayExtra("barcode");
        if (barcode != null) {
            int length = intent.getIntExtra("length", 0);
            activity.dispatchScan(new String(barcode, 0, length).trim());
        }
    }
}
