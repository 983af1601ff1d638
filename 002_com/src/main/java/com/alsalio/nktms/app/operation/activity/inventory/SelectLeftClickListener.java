/*
 * Hands a click on the status filter to InventoryListActivity.showStatusDialog; the listener keeps
 * no state beyond the activity reference.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

/**
 * The status filter opens its list.
 */
class SelectLeftClickListener implements View.OnClickListener {

    private final InventoryListActivity activity;

    SelectLeftClickListener(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStatusDialog();
    }
}
