/*
 * Opens the advanced search screen from the allot list header when the search button is clicked.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

import com.alsalio.nktms.utils.IntentUtil;

/**
 * The header's search button opens the allot search.
 */
class DeliverySearchClickListener implements View.OnClickListener {

    private final AllotDeliveryListActivity activity;

    DeliverySearchClickListener(AllotDeliveryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the extra "isAllot" set to true to the search screen it opens.
        IntentUtil.redirectActivity(activity, AllotListHighGradeSearchActivity.class, "isAllot", true);
    }
}
