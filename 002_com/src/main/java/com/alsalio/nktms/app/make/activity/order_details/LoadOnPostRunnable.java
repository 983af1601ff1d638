package com.alsalio.nktms.app.make.activity.order_details;

/**
 * Posted on the decor view in onCreate: loads the waybill once the screen is set up.
 */
class LoadOnPostRunnable implements Runnable {
    private final OrderDetailsActivity activity;

    LoadOnPostRunnable(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadOrder();
    }
}
