/*
 * Pull-up handler that asks the result fragment to load more results for its current keyword.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * 上拉加载下一页
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final DeliverySearchResultFragment fragment;

    LoadMoreListener(DeliverySearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Uses loadData, while pull-down uses search instead.
        fragment.loadData(fragment.keyword);
    }
}
