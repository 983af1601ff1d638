package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

/**
 * Focus on an empty route input offers the recent routes (or every route when there are none).
 */
class StationFocusListener implements View.OnFocusChangeListener {

    private final InventoryAddActivity activity;

    StationFocusListener(InventoryAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus || activity.targetAdapter == null || activity.linesSelect.length() > 0) {
            return;
        }
        if (activity.recentStations != null && activity.recentStations.size() > 0) {
            activity.targetAdapter.setData(activity.recentStations);
        }
        activity.linesSelect.showPopup();
    }
}
