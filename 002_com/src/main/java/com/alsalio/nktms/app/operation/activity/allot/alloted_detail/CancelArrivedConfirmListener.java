/*
 * Sends the cancel-arrival request for the allot that AllotDetailActivity currently shows, once
 * confirmed.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * 确定 on the 取消到车 dialog (answer 20481).
 */
class CancelArrivedConfirmListener implements View.OnClickListener {

    private final AllotDetailActivity activity;

    CancelArrivedConfirmListener(AllotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id is read from activity.allotInfo at click time, so the detail must have loaded
        // before the dialog is confirmed.
        AllocateModule.cancelArrived(20481, activity, activity.allotInfo.basicInfo.id);
    }
}
