package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

/**
 * 新增盘点 opens the screen that starts a stocktake.
 */
class AddClickListener implements View.OnClickListener {

    private final InventoryListActivity activity;

    AddClickListener(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddActivity();
    }
}
