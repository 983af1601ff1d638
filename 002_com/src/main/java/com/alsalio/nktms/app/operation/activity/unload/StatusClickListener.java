/*
 * Keeps the activity and forwards every tap to showStatusPicker, whichever view was tapped.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

/**
 * The status filter opens its list.
 */
class StatusClickListener implements View.OnClickListener {

    private final UnloadCaptureListActivity activity;

    StatusClickListener(UnloadCaptureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStatusPicker();
    }
}
