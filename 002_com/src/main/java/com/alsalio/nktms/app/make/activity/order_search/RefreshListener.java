/*
 * Pull to refresh sets the activity's page back to 1 and then calls loadNextPage, the same two
 * steps that the retry button and the refresh broadcast take.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh of BillSearchResultActivity: loads page 1 again.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final BillSearchResultActivity activity;

    RefreshListener(BillSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.loadNextPage();
    }
}
