/*
 * Opens the scan allot search screen from the list's search icon. It also records a Umeng
 * analytics event for that tap.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;

/**
 * The search icon opens the scan allot search.
 */
class SearchIconClickListener implements View.OnClickListener {

    private final AllotDeliveryScanListActivity activity;

    SearchIconClickListener(AllotDeliveryScanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.redirectActivity(activity, AllocateScanSearchActivity.class);
        // The event is logged on every tap, right after the redirect is requested.
        UmengEventUtils.getInstance().eventAllocateScanListSearch();
    }
}
