package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * 确定 on "确定发车?": departs the allot kept by the list (answer 3302).
 */
class DispatchConfirmListener implements View.OnClickListener {

    private final AllotDeliveryListFragment fragment;

    DispatchConfirmListener(AllotDeliveryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AllocateModule.departAllot(3302, fragment, fragment.pendingDispatchInfo.id);
    }
}
