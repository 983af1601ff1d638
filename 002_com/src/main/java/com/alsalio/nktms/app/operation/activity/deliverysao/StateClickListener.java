/*
 * Opens the search screen's batch status choice dialog when the status row is tapped. The choice
 * itself is handled by that activity.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;


/**
 * The batch status row opens the status list.
 */
class StateClickListener implements View.OnClickListener {

    private final AllocateScanSearchActivity activity;

    StateClickListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBatchDialog();
    }
}
