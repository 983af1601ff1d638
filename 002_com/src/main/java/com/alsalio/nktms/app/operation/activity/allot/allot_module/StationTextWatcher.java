package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Typing in the station input filters the stations (no list yet: nothing to filter).
 */
class StationTextWatcher implements DropEditText.AfterTextChangedListener {

    private final MakeAllotBaseActivity activity;

    StationTextWatcher(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(String text) {
        if (activity.allotEnabled && activity.stationAdapter != null) {
            activity.filterStations(text);
        }
    }
}
