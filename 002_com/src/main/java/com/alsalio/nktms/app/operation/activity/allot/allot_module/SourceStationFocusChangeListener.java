/*
 * Highlights the station input's layout as focus moves, and when an empty input gains focus it
 * opens the drop-down, preferring recent stations.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Focus on the empty station input offers the recent stations (or every station).
 */
class SourceStationFocusChangeListener implements DropEditText.FocusChangeListener {

    private final AllotListHighGradeSearchActivity activity;

    SourceStationFocusChangeListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // This runs before any check, so the background follows focus on both gain and loss even
        // when no list opens.
        activity.setItemFocusBackground(hasFocus, activity.arrivedPlaceLayout);
        // Opens the list only on gaining focus with an empty input while searchEnabled is true.
        if (hasFocus && activity.arrivedPlaceInput.length() == 0 && activity.searchEnabled) {
            // If no recent stations exist, the adapter keeps whatever data it already holds.
            if (activity.stationAdapter != null && activity.recentStations != null && activity.recentStations.size() > 0) {
                activity.stationAdapter.setData(activity.recentStations);
            }
            activity.arrivedPlaceInput.showPopup();
        }
    }
}
