package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Runs once the result screen is laid out: hands the search to the list it shows.
 */
class ShowDeliveryListRunnable implements Runnable {

    private final AllotListSearchResultActivity activity;

    ShowDeliveryListRunnable(AllotListSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCurrentFragment();
    }
}
