package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Runs once the allot list screen is laid out: loads the list with the default filters.
 */
class DeferredInitRunnable implements Runnable {

    private final AllotDeliveryListActivity activity;

    DeferredInitRunnable(AllotDeliveryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFragmentFilter();
    }
}
