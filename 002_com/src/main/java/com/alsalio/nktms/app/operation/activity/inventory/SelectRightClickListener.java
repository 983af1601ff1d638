/*
 * Hands a click on the date range filter to InventoryListActivity.showDateDialog; it keeps no
 * state beyond the activity reference.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

/**
 * The date range filter opens its list.
 */
class SelectRightClickListener implements View.OnClickListener {

    private final InventoryListActivity activity;

    SelectRightClickListener(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDateDialog();
    }
}
