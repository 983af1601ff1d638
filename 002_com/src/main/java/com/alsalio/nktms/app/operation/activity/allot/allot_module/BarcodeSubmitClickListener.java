package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 装车发车 on the scan-load car and driver screen: checks the form and submits the scans.
 */
class BarcodeSubmitClickListener implements View.OnClickListener {

    private final BarLoadingMakeCarAndDriverActivity activity;

    BarcodeSubmitClickListener(BarLoadingMakeCarAndDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getStationCacheKey();
    }
}
