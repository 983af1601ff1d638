/*
 * Calls showSuggestions when it runs. Any delay comes from whatever posts it.
 */
package com.alsalio.nktms.app.operation.activity.management;

/**
 * 进入页面后延时淡入联想面板
 */
class ShowSearchRunnable implements Runnable {
    private final DeliveryManagementSearchActivity activity;

    ShowSearchRunnable(DeliveryManagementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSuggestions();
    }
}
