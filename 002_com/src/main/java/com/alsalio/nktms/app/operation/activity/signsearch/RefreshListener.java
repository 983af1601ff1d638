/*
 * Ties the swipe gesture to resetAndLoad, so a pull always restarts paging instead of appending to
 * the list.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从第一页重新加载
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SignSearchListFragment fragment;

    RefreshListener(SignSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.resetAndLoad();
    }
}
