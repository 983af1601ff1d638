/*
 * Sends the delete request for the allot that AllotDetailActivity currently shows, once the cancel
 * is confirmed.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * 确定 on the 取消配载 (deletes the allot) dialog (answer 262145).
 */
class CancelAllotConfirmListener implements View.OnClickListener {

    private final AllotDetailActivity activity;

    CancelAllotConfirmListener(AllotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id is read from activity.allotInfo at click time, so the detail must have loaded
        // before the dialog is confirmed.
        AllocateModule.deleteAllot(262145, activity, activity.allotInfo.basicInfo.id);
    }
}
