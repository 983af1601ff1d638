/*
 * Calls DeliveryManagementActivity.refreshList once when run. It holds only the activity
 * reference.
 */
package com.alsalio.nktms.app.operation.activity.management;

/**
 * onCreate 之后按默认状态和时间加载第一页
 */
class InitialLoadRunnable implements Runnable {
    private final DeliveryManagementActivity activity;

    InitialLoadRunnable(DeliveryManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList();
    }
}
