package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;

/**
 * A station picked in the allot search fills the input (without filtering again), is kept as
 * recent and moves on to the plate input.
 */
class SourceStationItemClickListener implements DropEditText.DropItemClickListener<AllotTargetStationData> {

    private final AllotListHighGradeSearchActivity activity;

    SourceStationItemClickListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, AllotTargetStationData station) {
        activity.selectedStation = station;
        activity.searchEnabled = false;
        activity.arrivedPlaceInput.setText(String.valueOf(station.getItemTxt()));
        activity.arrivedPlaceInput.setSelection(activity.arrivedPlaceInput.getText().toString().length());
        activity.saveRecentStation(station);
        activity.searchEnabled = true;
        activity.carInput.requestFocus();
    }
}
