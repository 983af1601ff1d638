package com.alsalio.nktms.app.operation.activity.deliverysao;

/**
 * Posted from onCreate: loads the list with the default filters once the fragment is attached.
 */
class ScanListInitRunnable implements Runnable {

    private final AllotDeliveryScanListActivity activity;

    ScanListInitRunnable(AllotDeliveryScanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList();
    }
}
