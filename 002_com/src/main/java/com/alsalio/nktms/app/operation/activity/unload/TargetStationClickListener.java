/*
 * Keeps the activity and forwards every tap to showTargetStationPicker, whichever view was tapped.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

/**
 * The departure station filter opens its list.
 */
class TargetStationClickListener implements View.OnClickListener {

    private final UnloadCaptureListActivity activity;

    TargetStationClickListener(UnloadCaptureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTargetStationPicker();
    }
}
