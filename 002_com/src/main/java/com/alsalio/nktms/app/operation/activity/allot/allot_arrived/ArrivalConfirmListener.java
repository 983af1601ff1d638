package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * 确定 on "确定要到车吗？": arrives the allot kept by the list (answer 3302).
 */
class ArrivalConfirmListener implements View.OnClickListener {

    private final AllotSureArrivedFragment fragment;

    ArrivalConfirmListener(AllotSureArrivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AllocateModule.doArrived(3302, fragment, fragment.pendingInfo.id);
    }
}
