/*
 * Sends the arrive request for the allot shown in DetailCarArrivedFragment when the confirm button
 * is tapped.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * 确定 on "确定要到车吗？": arrives the allot shown (answer 0x50000).
 */
class ArriveConfirmListener implements View.OnClickListener {

    private final DetailCarArrivedFragment fragment;

    ArriveConfirmListener(DetailCarArrivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's allotInfo and basicInfo must already be loaded, because the id is read
        // from them at click time.
        AllocateModule.doArrived(0x50000, fragment, fragment.allotInfo.basicInfo.id);
    }
}
