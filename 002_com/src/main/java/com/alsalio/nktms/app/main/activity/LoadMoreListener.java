/*
 * Bridges the swipe layout's load-more event to the message list fragment, which fetches its next
 * page.
 */
package com.alsalio.nktms.app.main.activity;

import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;

/**
 * 上拉加载下一页
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final MessageListFragment fragment;

    LoadMoreListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
