/*
 * Closes the held barcode scan activity on any click, ignoring which view was clicked.
 */
package com.alsalio.nktms.lib.xbase.activity;

import android.view.View;

/**
 * The back button of the scan screen.
 */
class LeftButtonListener implements View.OnClickListener {
    private final BarcodeScanActivity activity;

    LeftButtonListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
