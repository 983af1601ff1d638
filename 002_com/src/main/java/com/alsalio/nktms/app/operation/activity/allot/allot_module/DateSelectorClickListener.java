package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * Opens the date range picker of the allot list.
 */
class DateSelectorClickListener implements View.OnClickListener {

    private final AllotDeliveryListActivity activity;

    DateSelectorClickListener(AllotDeliveryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDateTypePicker();
    }
}
