package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 移除: removes the checked waybills from the allot (after the checks and a confirmation).
 */
class RemoveButtonClickListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListFragment fragment;

    RemoveButtonClickListener(AllotAlreadyWayBillListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkAndRemove();
    }
}
