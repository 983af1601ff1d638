package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * The delayed scroll that brings a focused row near the top.
 */
class ScrollRunnable implements Runnable {

    private final MakeAllotBaseActivity activity;
    private final int distance;

    ScrollRunnable(MakeAllotBaseActivity activity, int distance) {
        this.activity = activity;
        this.distance = distance;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollBy(0, distance);
    }
}
