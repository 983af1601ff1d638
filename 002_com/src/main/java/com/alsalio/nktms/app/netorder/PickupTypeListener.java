package com.alsalio.nktms.app.netorder;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * Pickup-type menu of NetorderListActivity: shows the choice and filters the list by it.
 */
class PickupTypeListener implements ItemSelectListener<FilterOption> {
    private final NetorderListActivity activity;

    PickupTypeListener(NetorderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(FilterOption item, View anchorView) {
        activity.pickupTypeTv.setText(item.text);
        activity.applyFilter(item.code, -1);
    }
}
