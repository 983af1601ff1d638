package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * 确定 on "是否发送自提通知？": sends the pickup SMS of the allot (answer 0x50002).
 */
class PickupSmsConfirmListener implements View.OnClickListener {

    private final DetailCarArrivedFragment fragment;

    PickupSmsConfirmListener(DetailCarArrivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AllocateModule.sendSelfMessagelArrived(0x50002, fragment, fragment.allotInfo.basicInfo.id);
    }
}
