package com.alsalio.nktms.app.error;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * Load more of AlterListFragment: requests pageNo, already advanced after the last full page.
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final AlterListFragment fragment;

    LoadMoreListener(AlterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.requestPage();
    }
}
