/*
 * Routes the header's cancel-arrival tap to the activity's confirmation dialog.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

/**
 * The header's 取消到车 button asks for confirmation first.
 */
class CancelArrivedListener implements View.OnClickListener {

    private final AllotDetailActivity activity;

    CancelArrivedListener(AllotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No request is sent here. CancelArrivedConfirmListener sends it after confirmation.
        activity.showCancelArrivedDialog();
    }
}
