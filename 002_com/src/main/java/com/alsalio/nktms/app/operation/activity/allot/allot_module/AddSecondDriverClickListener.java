/*
 * Shows the second-driver input rows and hides the "+" that opened them.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * "+" beside the driver: opens the second-driver rows.
 */
class AddSecondDriverClickListener implements View.OnClickListener {

    private final MakeAllotBaseActivity activity;

    AddSecondDriverClickListener(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // After the "+" is hidden, a second tap is not possible, and this listener does not hide
        // the rows again.
        activity.secondDriverInfoLayout.setVisibility(View.VISIBLE);
        activity.addSecondDriverButton.setVisibility(View.GONE);
    }
}
