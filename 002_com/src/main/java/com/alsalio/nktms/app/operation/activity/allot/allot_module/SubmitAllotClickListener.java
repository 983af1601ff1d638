package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 开始配载: submits the checked stock waybills into the allot.
 */
class SubmitAllotClickListener implements View.OnClickListener {

    private final AllotDeliveryInventoryListFragment fragment;

    SubmitAllotClickListener(AllotDeliveryInventoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitAllot();
    }
}
