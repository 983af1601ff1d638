package com.alsalio.nktms.app.operation.activity.inventory;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * A route picked from the list becomes the stocktake's target station and goes to the front of
 * the recent routes.
 */
class StationItemClickListener implements DropEditText.DropItemClickListener<TrafficResponse> {

    private final InventoryAddActivity activity;

    StationItemClickListener(InventoryAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, TrafficResponse station) {
        activity.selectedStation = station;
        activity.saveRecentStation(station);
        activity.linesSelect.setText(station.targetStationName);
        activity.linesSelect.setSelection(activity.linesSelect.getText().length());
    }
}
