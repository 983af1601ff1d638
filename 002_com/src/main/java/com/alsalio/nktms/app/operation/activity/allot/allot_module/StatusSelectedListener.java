/*
 * Applies the status picked in the popup: it records the status, shows its label and refilters the
 * allot list.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotMakestatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * A picked status filters the allot list.
 */
class StatusSelectedListener implements ItemSelectListener<AllotMakestatus> {

    private final AllotDeliveryListActivity activity;

    StatusSelectedListener(AllotDeliveryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AllotMakestatus status, View anchorView) {
        // The status is stored first so that refreshFragmentFilter, called last, filters by the
        // new value. The anchorView argument plays no part.
        activity.selectedStatus = status;
        activity.allocateStatusView.setText(status.getItemTxt());
        activity.refreshFragmentFilter();
    }
}
