package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * Header search button of AllotDeliveryInventoryListActivity: opens the waybill search of its list.
 */
class InventorySearchClickListener implements View.OnClickListener {

    private final AllotDeliveryInventoryListActivity activity;

    InventorySearchClickListener(AllotDeliveryInventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.listFragment != null) {
            activity.listFragment.openWayBillSearch();
        }
    }
}
