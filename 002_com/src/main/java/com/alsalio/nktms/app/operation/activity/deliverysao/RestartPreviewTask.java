package com.alsalio.nktms.app.operation.activity.deliverysao;

/**
 * Restarts decoding after a code was read, unless the screen was paused meanwhile.
 */
class RestartPreviewTask implements Runnable {

    private final BarCodeBasePhoneScanActivity activity;

    RestartPreviewTask(BarCodeBasePhoneScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.captureHandler != null) {
            activity.captureHandler.restartPreviewAndDecode();
        }
    }
}
