package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * The clear icon of the plate input drops the picked truck.
 */
class CarRightClickListener implements DropEditText.RightIconClickListener {

    private final AllotListHighGradeSearchActivity activity;

    CarRightClickListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightIconClick() {
        activity.selectedTruck = null;
    }
}
