/*
 * The add-allot button opens MakeAllotScanActivity through IntentUtil, with no extras set on the
 * way.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

import com.alsalio.nktms.utils.IntentUtil;

/**
 * 新增配载: opens the scan allot screen without a plan yet.
 */
class AllocateClickListener implements View.OnClickListener {

    private final AllotDeliveryScanListActivity activity;

    AllocateClickListener(AllotDeliveryScanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.redirectActivity(activity, MakeAllotScanActivity.class);
    }
}
