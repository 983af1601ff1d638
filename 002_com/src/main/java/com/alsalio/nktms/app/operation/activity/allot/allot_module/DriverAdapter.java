/*
 * Supplies the row text for the driver drop-down. Each row shows one driver's item text, and the
 * list handling comes from PopupTextAdapter.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.app.operation.activity.deliverysao.PopupTextAdapter;
import com.alsalio.nktms.app.operation.entity.DriverModel;

import java.util.List;

/**
 * The drivers found for a typed name or phone.
 */
class DriverAdapter extends PopupTextAdapter<DriverModel> {

    /**
     * Both context and activity go to the base adapter unchanged.
     */
    DriverAdapter(Context context, Activity activity, int layoutId, List<DriverModel> drivers) {
        super(context, activity, layoutId, drivers);
    }

    @Override
    protected String itemText(DriverModel driver) {
        return driver.getItemTxt();
    }
}
