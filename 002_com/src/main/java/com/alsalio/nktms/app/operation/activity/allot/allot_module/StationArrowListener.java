package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * The clear icon of the station input: the station is gone with its text.
 */
class StationArrowListener implements DropEditText.RightIconClickListener {

    private final MakeAllotBaseActivity activity;

    StationArrowListener(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightIconClick() {
        activity.selectedStation = null;
        activity.onAllotReset();
    }
}
