/*
 * Clicking the station input's right icon forgets the picked station. The next search then sends
 * no arriveStation filter.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;


/**
 * Clearing the arrival station drops the picked station.
 */
class StationRightListener implements DropEditText.RightIconClickListener {

    private final AllocateScanSearchActivity activity;

    StationRightListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightIconClick() {
        activity.selectedStation = null;
    }
}
