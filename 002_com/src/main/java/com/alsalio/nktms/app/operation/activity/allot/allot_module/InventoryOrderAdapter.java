package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.content.Context;

/**
 * The stock waybills to add to an allot: the same checkable rows as AllotWayBillListAdapter.
 */
class InventoryOrderAdapter extends AllotWayBillListAdapter {

    InventoryOrderAdapter(final AllotDeliveryInventoryListFragment fragment, Context context) {
        super(context, new Runnable() {
            @Override
            public void run() {
                fragment.refreshSelectionState();
            }
        });
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }
}
