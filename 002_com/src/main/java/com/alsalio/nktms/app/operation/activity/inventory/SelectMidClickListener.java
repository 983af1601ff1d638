/*
 * Hands a click on the inventory type filter to InventoryListActivity.showInventoryTypeDialog; it
 * keeps no state beyond the activity reference.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

/**
 * The inventory type filter opens its list.
 */
class SelectMidClickListener implements View.OnClickListener {

    private final InventoryListActivity activity;

    SelectMidClickListener(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showInventoryTypeDialog();
    }
}
