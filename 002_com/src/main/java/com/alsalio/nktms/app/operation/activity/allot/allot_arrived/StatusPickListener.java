/*
 * Stores a status picked from a popup on AllotSureArrivedActivity, shows its text and reloads the
 * list through applyFilter.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotArrivedStatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * A picked status filters the arrival list.
 */
class StatusPickListener implements ItemSelectListener<AllotArrivedStatus> {

    private final AllotSureArrivedActivity activity;

    StatusPickListener(AllotSureArrivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AllotArrivedStatus status, View anchorView) {
        // The field is set before applyFilter, so the reload already uses the new status.
        activity.status = status;
        activity.statusText.setText(status.getItemTxt());
        activity.applyFilter();
    }
}
