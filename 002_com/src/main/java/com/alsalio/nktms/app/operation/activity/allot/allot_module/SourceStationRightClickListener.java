package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * The clear icon of the station input drops the picked station.
 */
class SourceStationRightClickListener implements DropEditText.RightIconClickListener {

    private final AllotListHighGradeSearchActivity activity;

    SourceStationRightClickListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightIconClick() {
        activity.selectedStation = null;
    }
}
