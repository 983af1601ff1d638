package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;

/**
 * 扫描 in the waybill search: the scanned code comes back as result 5001.
 */
class ScanClickListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListSearchActivity activity;

    ScanClickListener(AllotAlreadyWayBillListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BarcodeScanActivity.startScan(activity, 5001);
    }
}
