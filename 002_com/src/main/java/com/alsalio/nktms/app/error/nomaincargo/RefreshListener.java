/*
 * A pull-down refresh asks the fragment to reload from the first page.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从第一页重新加载
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final NoMainCargoListFragment fragment;

    RefreshListener(NoMainCargoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }
}
