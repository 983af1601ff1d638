/*
 * Passes the state of the check-all box to the fragment, which checks or unchecks the waybills of
 * the allot with it.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 全选 over the waybills of the allot.
 */
class CheckAllClickListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListFragment fragment;

    CheckAllClickListener(AllotAlreadyWayBillListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectAll(fragment.checkAll.isChecked());
    }
}
