/*
 * Sends the header's back button to the search activity's onBackPressed.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * The header's back button of the waybill search.
 */
class BackClickListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListSearchActivity activity;

    BackClickListener(AllotAlreadyWayBillListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the activity's back handling instead of closing it directly.
        activity.onBackPressed();
    }
}
