/*
 * Runs after each change to the plate text on the allot form. Clearing the text after a truck was
 * picked resets the truck, both drivers and the driver inputs, and the text is sent as a truck
 * query unless a picked plate is being written.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Typing a plate searches the trucks; clearing it drops the truck and its drivers.
 */
class CarTextWatcher implements DropEditText.AfterTextChangedListener {

    private final MakeAllotBaseActivity activity;

    CarTextWatcher(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(String text) {
        // With no picked truck, clearing the text leaves any typed drivers in place.
        if (text.length() == 0 && activity.selectedTruck != null) {
            activity.selectedTruck = null;
            activity.firstDriver = null;
            activity.secondDriver = null;
            activity.clearDriverInputs();
        }
        if (activity.ignoreStationChange) {
            activity.requestCarList(text);
        }
    }
}
