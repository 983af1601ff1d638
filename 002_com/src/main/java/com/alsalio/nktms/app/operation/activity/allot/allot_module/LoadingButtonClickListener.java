package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 保存: saves the changed truck, drivers, fees and note.
 */
class LoadingButtonClickListener implements View.OnClickListener {

    private final ModifyAllotActivity activity;

    LoadingButtonClickListener(ModifyAllotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveModifiedInfo(false);
    }
}
