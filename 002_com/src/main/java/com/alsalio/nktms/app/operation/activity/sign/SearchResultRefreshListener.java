/*
 * Pull-to-refresh on the search results calls loadData again with the fragment's stored searchType
 * and keyword; unlike SignRefreshListener, it resets no page.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：按上次的方式和关键字重新搜索
 */
class SearchResultRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SignListSearchResultFragment fragment;

    SearchResultRefreshListener(SignListSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(fragment.searchType, fragment.keyword);
    }
}
