package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

/**
 * Runs once the arrival screen is laid out: loads the list with the default filters.
 */
class PostInitListener implements Runnable {

    private final AllotSureArrivedActivity activity;

    PostInitListener(AllotSureArrivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyFilter();
    }
}
