/*
 * Saves the changes to an allot and asks the screen to depart it as well.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 保存并发车: saves the changes and departs the allot.
 */
class LoadingStartCarClickListener implements View.OnClickListener {

    private final ModifyAllotActivity activity;

    LoadingStartCarClickListener(ModifyAllotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // true asks for a departure after the save. The plain save button passes false.
        activity.saveModifiedInfo(true);
    }
}
