/*
 * Highlights the station input's layout on focus, and when an empty input gains focus while the
 * allot is enabled it shows the station drop-down.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Focus on the empty station input offers the recent stations (or every station).
 */
class StationFocusListener implements DropEditText.FocusChangeListener {

    private final MakeAllotBaseActivity activity;

    StationFocusListener(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.highlightLayout(hasFocus, activity.arrivedPlaceLayout);
        // With a null stationAdapter nothing is shown at all. The list also needs an empty input
        // and allotEnabled.
        if (hasFocus && activity.stationInput.length() == 0 && activity.allotEnabled && activity.stationAdapter != null) {
            // Recent stations replace the adapter data only when at least one exists; otherwise
            // the popup shows the adapter's current data.
            if (activity.recentStations != null && activity.recentStations.size() > 0) {
                activity.stationAdapter.setData(activity.recentStations);
            }
            activity.stationInput.showPopup();
        }
    }
}
