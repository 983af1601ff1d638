/*
 * Forwards the list's load-more event to the result screen. Which page comes next is kept in the
 * activity's page field, not here.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * Load more of BillSearchResultActivity: requests the next page.
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final BillSearchResultActivity activity;

    LoadMoreListener(BillSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }
}
