package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 确定 on the waybill search: returns the checked orders to the list screen.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListSearchFragment fragment;

    ConfirmClickListener(AllotAlreadyWayBillListSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithResult();
    }
}
