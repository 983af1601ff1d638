/*
 * Pull-to-refresh sets the fragment's page back to 1 before loadData, so the reload starts at the
 * first page and does not continue from the last one.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从第一页重新加载
 */
class SignRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SignListFragment fragment;

    SignRefreshListener(SignListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadData();
    }
}
