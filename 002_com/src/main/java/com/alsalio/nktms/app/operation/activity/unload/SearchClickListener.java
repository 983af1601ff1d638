/*
 * Opens AllotListHighGradeSearchActivity with the boolean extra "isunload" set to true, then logs
 * an analytics event for the search tap.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.ui.activity.allot.distribution.AllotListHighGradeSearchActivity;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;

/**
 * The search icon opens the batch search for unloading.
 */
class SearchClickListener implements View.OnClickListener {

    private final UnloadCaptureListActivity activity;

    SearchClickListener(UnloadCaptureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.redirectActivity(activity, AllotListHighGradeSearchActivity.class, "isunload", true);
        // Recorded after the navigation call, once on every tap.
        UmengEventUtils.getInstance().eventUnloadScanListSearch();
    }
}
