/*
 * Opens the activity's status picker on a click.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.view.View;

/**
 * Opens the arrival status picker.
 */
class StatusClickListener implements View.OnClickListener {

    private final AllotSureArrivedActivity activity;

    StatusClickListener(AllotSureArrivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The picker itself is built and shown by the activity.
        activity.showStatusPicker();
    }
}
