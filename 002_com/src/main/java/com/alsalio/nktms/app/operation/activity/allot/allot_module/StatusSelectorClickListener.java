/*
 * Opens the allot status picker when its view is tapped.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * Opens the allot status picker.
 */
class StatusSelectorClickListener implements View.OnClickListener {

    private final AllotDeliveryListActivity activity;

    StatusSelectorClickListener(AllotDeliveryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The picker's choice comes back through StatusSelectedListener.
        activity.showStatusPicker();
    }
}
