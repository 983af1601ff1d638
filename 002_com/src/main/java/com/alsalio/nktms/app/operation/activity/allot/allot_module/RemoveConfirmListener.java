/*
 * Confirms a waybill removal by sending the waybills to keep to the fragment.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

import java.util.List;

/**
 * 确定 on "是否确定移除?": sends the waybills to keep.
 */
class RemoveConfirmListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListFragment fragment;
    /**
     * Holds the ids of the waybills that stay in the allot, not the ones being removed. The list
     * is kept exactly as given to the constructor.
     */
    private final List<Integer> keptIds;

    RemoveConfirmListener(AllotAlreadyWayBillListFragment fragment, List<Integer> keptIds) {
        this.fragment = fragment;
        this.keptIds = keptIds;
    }

    @Override
    public void onClick(View v) {
        fragment.removeWayBills(keptIds);
    }
}
