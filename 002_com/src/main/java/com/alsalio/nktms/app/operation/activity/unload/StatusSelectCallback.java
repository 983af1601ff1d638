package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotArrivedStatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The pick becomes the list's filter, shows in its header and the list reloads.
 */
class StatusSelectCallback implements ItemSelectListener<AllotArrivedStatus> {

    private final UnloadCaptureListActivity activity;

    StatusSelectCallback(UnloadCaptureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AllotArrivedStatus item, View anchorView) {
        activity.arrivedStatus = item;
        activity.statusText.setText(item.getItemTxt());
        activity.refreshFragment();
    }
}
