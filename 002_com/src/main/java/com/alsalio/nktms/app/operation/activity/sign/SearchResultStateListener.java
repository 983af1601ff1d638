/*
 * Retry on the search results' error view calls loadData with the fragment's stored searchType and
 * keyword, the same call SearchResultRefreshListener makes.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 出错后重试：按上次的方式和关键字重新搜索
 */
class SearchResultStateListener implements CrossFader.RetryOnclick {
    private final SignListSearchResultFragment fragment;

    SearchResultStateListener(SignListSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.loadData(fragment.searchType, fragment.keyword);
    }
}
