/*
 * Calls fragment.loadPage on each load-more gesture. No page number is passed, so the fragment
 * decides which page comes next.
 */
package com.alsalio.nktms.app.operation.activity.management;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * 上拉加载下一页
 */
class OnLoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final DeliveryManagementFragment fragment;

    OnLoadMoreListener(DeliveryManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
