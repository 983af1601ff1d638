/*
 * Makes the station picked in the drop-down the activity's selected station, then lets the
 * activity react to it.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * A station picked from the drop-down becomes the arrival station.
 */
class StationItemClickListener implements DropEditText.DropItemClickListener<TrafficResponse> {

    private final MakeAllotBaseActivity activity;

    StationItemClickListener(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, TrafficResponse station) {
        // The station is stored before onStationSelected runs, so that method reads the new
        // choice. The position argument plays no part.
        activity.selectedStation = station;
        activity.onStationSelected();
    }
}
