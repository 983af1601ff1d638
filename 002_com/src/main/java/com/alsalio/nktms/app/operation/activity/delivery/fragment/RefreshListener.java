/*
 * Pull-down handler that runs the search again for the fragment's current keyword.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：按当前关键字从第一页重新搜索
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final DeliverySearchResultFragment fragment;

    RefreshListener(DeliverySearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Goes through search and not loadData, so the results start again from the first page.
        fragment.search(fragment.keyword);
    }
}
