package com.alsalio.nktms.app.operation.activity.signsearch;

/**
 * Posted from SignSearchResultActivity.onCreate: runs the search of the intent's entity once the
 * list fragment is attached.
 */
class ResultInitRunnable implements Runnable {

    private final SignSearchResultActivity activity;

    ResultInitRunnable(SignSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadSearchEntity();
    }
}
