/*
 * Sends a driver picked from one of the driver drop-downs back to the form, tagged with the
 * request code of the input it came from.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.entity.DriverModel;

/**
 * A driver picked from a driver drop-down fills both inputs of that driver.
 */
class DriverItemClickListener implements DropEditText.DropItemClickListener<DriverModel> {

    private final MakeAllotBaseActivity activity;
    /**
     * Uses the same request codes as FirstNameWatcher, so the form knows which driver slot, and
     * which of name or phone, the pick belongs to.
     */
    private final int requestCode;

    DriverItemClickListener(MakeAllotBaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onItemClick(int position, DriverModel driver) {
        activity.fillDriverFromPicked(requestCode, driver);
    }
}
