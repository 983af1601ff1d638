package com.alsalio.nktms.app.make.activity.order_search;

/**
 * First load of BillSearchResultActivity once its views are laid out: the summary and page 1.
 */
class QueryBillsRunnable implements Runnable {
    private final BillSearchResultActivity activity;

    QueryBillsRunnable(BillSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryBills();
        activity.loadNextPage();
    }
}
