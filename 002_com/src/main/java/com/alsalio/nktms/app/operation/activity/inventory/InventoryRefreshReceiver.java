package com.alsalio.nktms.app.operation.activity.inventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshlistInventory": another screen changed a stocktake, so the list reloads from page 1.
 */
class InventoryRefreshReceiver extends BroadcastReceiver {

    private final InventoryListActivity activity;

    InventoryRefreshReceiver(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.reloadList();
    }
}
