/*
 * Starts AllotListHighGradeSearchActivity from the header's search button, with the extra isAllot
 * set to false.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.view.View;

import com.alsalio.nktms.app.operation.activity.allot.allot_module.AllotListHighGradeSearchActivity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * The header's search button opens the arrival search (by source station).
 */
class HeaderSearchClickListener implements View.OnClickListener {

    private final AllotSureArrivedActivity activity;

    HeaderSearchClickListener(AllotSureArrivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isAllot=false is what the search screen receives; without it the extra is not passed at
        // all.
        IntentUtil.redirectActivity(activity, AllotListHighGradeSearchActivity.class, "isAllot", false);
    }
}
