package com.alsalio.nktms.app.operation.activity.deliverysao;


/**
 * Focus on the empty arrival station input offers the recent (or all) stations.
 */
class StationFocusListener implements DropEditText.FocusChangeListener {

    private final AllocateScanSearchActivity activity;

    StationFocusListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.setLayoutFocused(hasFocus, activity.arrivedPlaceLayout);
        if (hasFocus && activity.arrivedPlaceView.length() == 0 && activity.stationLoading) {
            activity.filterStations("");
        }
    }
}
