package com.alsalio.nktms.app.operation.activity.unload;

/**
 * Posted from onCreate: loads the unload list with the default filters once the fragment is up.
 */
class PlanLoadRunnable implements Runnable {

    private final UnloadCaptureListActivity activity;

    PlanLoadRunnable(UnloadCaptureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFragment();
    }
}
