/*
 * Handles a pick from the station popup. The popup is closed first, and then the activity applies
 * the chosen traffic entry to the waybill.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;

import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The station picked in OrderAlterActivity becomes the waybill's route.
 */
class StationSelectListener implements ItemSelectListener<TrafficResponse> {
    private final OrderAlterActivity activity;

    StationSelectListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(TrafficResponse item, View anchorView) {
        activity.dismissPopup();
        activity.applyTraffic(item);
    }
}
