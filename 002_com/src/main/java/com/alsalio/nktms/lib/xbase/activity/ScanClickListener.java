package com.alsalio.nktms.lib.xbase.activity;

import android.view.View;

/**
 * Opens the barcode scanner; its code comes back under request 20481 and is searched.
 */
class ScanClickListener implements View.OnClickListener {
    private final XSearchActivity activity;

    ScanClickListener(XSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BarcodeScanActivity.startScan(activity, 20481);
    }
}
