/*
 * Retry after a load error sets page to 1 and calls loadData, the same two steps
 * SignRefreshListener takes.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 出错后重试：从第一页重新加载
 */
class SignStateListener implements CrossFader.RetryOnclick {
    private final SignListFragment fragment;

    SignStateListener(SignListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.page = 1;
        fragment.loadData();
    }
}
