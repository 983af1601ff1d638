package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Typing in the station input filters the stations (not when a picked station fills it).
 */
class SourceStationTextChangedListener implements DropEditText.AfterTextChangedListener {

    private final AllotListHighGradeSearchActivity activity;

    SourceStationTextChangedListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(String text) {
        if (activity.searchEnabled && activity.stations != null) {
            activity.filterStations(text);
        }
    }
}
