package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.view.View;

/**
 * Opens the date range picker of the arrival list.
 */
class DateClickListener implements View.OnClickListener {

    private final AllotSureArrivedActivity activity;

    DateClickListener(AllotSureArrivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
