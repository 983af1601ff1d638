/*
 * Sends the depart request for the allot shown in DetailAllotInfoFragment when the confirm button
 * is tapped.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * 确定 on "你确定要发车吗?": departs the allot shown (answer 262144).
 */
class DispatchConfirmListener implements View.OnClickListener {

    private final DetailAllotInfoFragment fragment;

    DispatchConfirmListener(DetailAllotInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's allotInfo must already hold basicInfo, because the id is read from it at
        // click time.
        AllocateModule.departAllot(262144, fragment, fragment.allotInfo.basicInfo.id);
    }
}
