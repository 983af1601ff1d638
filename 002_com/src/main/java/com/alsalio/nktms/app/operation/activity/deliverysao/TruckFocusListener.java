/*
 * Highlights the plate layout on each focus change. When the plate input gains focus while empty,
 * it fills the popup with recent trucks or, if none are stored, queries trucks with an empty
 * plate.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;


/**
 * Focus on the empty plate input offers the recent trucks, or asks for all.
 */
class TruckFocusListener implements DropEditText.FocusChangeListener {

    private final AllocateScanSearchActivity activity;

    TruckFocusListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.setLayoutFocused(hasFocus, activity.carNumberLayout);
        // Nothing is offered when focus is lost, when text is already typed, or while truckLoading
        // is off during a pick.
        if (!hasFocus || activity.carView.length() > 0 || !activity.truckLoading) {
            return;
        }
        if (activity.recentTrucks != null && activity.recentTrucks.size() > 0) {
            activity.truckAdapter.updateData(activity.recentTrucks);
            activity.carView.showPopup();
        } else {
            activity.queryTruck("");
        }
    }
}
