/*
 * Connects the list's load-more event to NetorderListFragment, which fetches the next page.
 */
package com.alsalio.nktms.app.netorder;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * Load more of NetorderListFragment: requests the next page.
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final NetorderListFragment fragment;

    LoadMoreListener(NetorderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Paging state is kept by the fragment; this only triggers loadPage.
        fragment.loadPage();
    }
}
