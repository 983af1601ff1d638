/*
 * Runnable form of ConsignView.clearValues, so that emptying the fields can be queued and run
 * later.
 */
package com.alsalio.nktms.view.make;

/**
 * ConsignView.resetLater: empties the fields.
 */
class ResetTask implements Runnable {
    private final ConsignView view;

    ResetTask(ConsignView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clearValues();
    }
}
