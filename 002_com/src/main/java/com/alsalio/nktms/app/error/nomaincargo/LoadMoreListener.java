/*
 * Passes the pull-up load-more gesture to the fragment, which loads the next page.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;

/**
 * 上拉加载下一页
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final NoMainCargoListFragment fragment;

    LoadMoreListener(NoMainCargoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
