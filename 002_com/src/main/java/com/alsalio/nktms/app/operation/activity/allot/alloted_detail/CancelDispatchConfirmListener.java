/*
 * Sends the cancel-departure request for the allot that AllotDetailActivity currently shows, once
 * confirmed.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * 确定 on the 取消发车 dialog (answer 262146).
 */
class CancelDispatchConfirmListener implements View.OnClickListener {

    private final AllotDetailActivity activity;

    CancelDispatchConfirmListener(AllotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id is read from activity.allotInfo at click time, so the detail must have loaded
        // before the dialog is confirmed.
        AllocateModule.cancelDepart(262146, activity, activity.allotInfo.basicInfo.id);
    }
}
