package com.alsalio.nktms.app.operation.activity.inventory;

/**
 * Posted from InventoryListActivity.onCreate: loads the first page once the layout is up.
 */
class DelayedInitRunnable implements Runnable {

    private final InventoryListActivity activity;

    DelayedInitRunnable(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadList();
    }
}
