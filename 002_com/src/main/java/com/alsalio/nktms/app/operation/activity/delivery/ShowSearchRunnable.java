/*
 * Opens the suggestion panel when it runs, which lets the panel appear after a delay once the
 * screen is entered.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

/**
 * 进入页面后延时淡入联想面板
 */
class ShowSearchRunnable implements Runnable {
    private final DeliverySearchActivity activity;

    ShowSearchRunnable(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSearchPanel();
    }
}
