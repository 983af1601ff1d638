/*
 * Load-more calls the fragment's loadData without touching its page, so the fragment decides which
 * page comes next.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * 上拉加载下一页
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final SignSearchListFragment fragment;

    LoadMoreListener(SignSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadData();
    }
}
