/*
 * The sign list's load-more callback calls loadData without touching page, so the fragment's own
 * page value decides which page is fetched.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * 上拉加载下一页
 */
class SignLoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {
    private final SignListFragment fragment;

    SignLoadMoreListener(SignListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadData();
    }
}
