package com.alsalio.nktms.app.make.activity.order_search;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * Retry button of the state view of BillSearchResultActivity: loads page 1 again.
 */
class RetryListener implements CrossFader.RetryOnclick {
    private final BillSearchResultActivity activity;

    RetryListener(BillSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetryClick() {
        activity.page = 1;
        activity.loadNextPage();
    }
}
