/*
 * Handles a pick from the arrival station suggestions. It stores the pick as the selected station,
 * writes its text into the input, records it among the recent stations and moves focus to the
 * plate input.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;


/**
 * A picked arrival station fills the input, goes to the recent stations; the plate input is next.
 */
class StationItemClickListener implements DropEditText.DropItemClickListener<AllotTargetStationData> {

    private final AllocateScanSearchActivity activity;

    StationItemClickListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, AllotTargetStationData station) {
        activity.selectedStation = station;
        // stationLoading is off while setText runs, so the text watcher does not re-filter
        // suggestions for the picked name; it is turned back on afterwards.
        activity.stationLoading = false;
        activity.arrivedPlaceView.setText(station.getItemTxt());
        activity.arrivedPlaceView.setSelection(activity.arrivedPlaceView.getText().length());
        activity.saveRecentStation(station);
        activity.stationLoading = true;
        activity.carView.requestFocus();
    }
}
