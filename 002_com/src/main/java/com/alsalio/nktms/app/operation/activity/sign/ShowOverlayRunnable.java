/*
 * Runnable that only calls the search activity's showOverlay, so that call can be posted to run
 * later.
 */
package com.alsalio.nktms.app.operation.activity.sign;

/**
 * 进入页面后延时淡入联想面板
 */
class ShowOverlayRunnable implements Runnable {
    private final SignListSearchActivity activity;

    ShowOverlayRunnable(SignListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showOverlay();
    }
}
