/*
 * Clicking the plate input's right icon drops the picked truck, leaving selectedTruck null until
 * another pick.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;


/**
 * Clearing the plate drops the picked truck.
 */
class TruckRightListener implements DropEditText.RightIconClickListener {

    private final AllocateScanSearchActivity activity;

    TruckRightListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightIconClick() {
        activity.selectedTruck = null;
    }
}
