/*
 * Pull-to-refresh calls fragment.onRefreshRequested, the same entry point the refresh broadcast
 * uses, so both paths reset alike.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从第一页重新加载
 */
class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final DeliveryManagementFragment fragment;

    OnRefreshListener(DeliveryManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefreshRequested();
    }
}
