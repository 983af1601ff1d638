/*
 * Stores the pick in targetStation, shows its text in startStationText, then reloads. The field is
 * set first, so refreshFragment reads the new station.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The pick becomes the list's filter, shows in its header and the list reloads.
 */
class TargetStationSelectCallback implements ItemSelectListener<AllotTargetStationData> {

    private final UnloadCaptureListActivity activity;

    TargetStationSelectCallback(UnloadCaptureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AllotTargetStationData item, View anchorView) {
        activity.targetStation = item;
        activity.startStationText.setText(item.getItemTxt());
        // Reloads on every pick, even when the same station is picked again.
        activity.refreshFragment();
    }
}
