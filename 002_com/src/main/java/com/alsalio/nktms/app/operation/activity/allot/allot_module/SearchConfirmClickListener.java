package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 确定 on the inventory search: returns the chosen orders to the loading plan screen.
 */
class SearchConfirmClickListener implements View.OnClickListener {

    private final AllotDeliveryInventoryListSearchFragment fragment;

    SearchConfirmClickListener(AllotDeliveryInventoryListSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithResult();
    }
}
