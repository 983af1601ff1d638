package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * The clear icon of the plate input drops the picked truck.
 */
class CarArrowListener implements DropEditText.RightIconClickListener {

    private final MakeAllotBaseActivity activity;

    CarArrowListener(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightIconClick() {
        activity.selectedTruck = null;
    }
}
