/*
 * Routes the header's cancel-departure tap to the activity's confirmation dialog.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

/**
 * The header's 取消发车 button asks for confirmation first.
 */
class CancelDispatchListener implements View.OnClickListener {

    private final AllotDetailActivity activity;

    CancelDispatchListener(AllotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No request is sent here. CancelDispatchConfirmListener sends it after confirmation.
        activity.showCancelDispatchDialog();
    }
}
