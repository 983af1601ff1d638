package com.alsalio.nktms.app.operation.activity.deliverysao;

/**
 * Posted from AllocateScanSearchResultActivity.onCreate: hands the search filter of the intent to
 * the list fragment once it is attached.
 */
class ResultInitRunnable implements Runnable {

    private final AllocateScanSearchResultActivity activity;

    ResultInitRunnable(AllocateScanSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyIntentExtras();
    }
}
