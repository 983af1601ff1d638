/*
 * Keeps the activity and forwards every tap to showDateTypePicker, whichever view was tapped.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

/**
 * The date range filter opens its list.
 */
class DateTypeClickListener implements View.OnClickListener {

    private final UnloadCaptureListActivity activity;

    DateTypeClickListener(UnloadCaptureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDateTypePicker();
    }
}
