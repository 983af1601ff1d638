/*
 * Routes the header's cancel-allot tap to the activity's confirmation dialog.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

/**
 * The header's 取消配载 button asks for confirmation first.
 */
class CancelAllotListener implements View.OnClickListener {

    private final AllotDetailActivity activity;

    CancelAllotListener(AllotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent here. The request goes out only from CancelAllotConfirmListener.
        activity.showCancelAllotDialog();
    }
}
