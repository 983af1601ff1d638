/*
 * Unlike SignStateListener, retry does not reset page, so loadData asks again for whatever page
 * the fragment holds.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 出错后重试：重新请求同一页
 */
class PageStateListener implements CrossFader.RetryOnclick {
    private final SignSearchListFragment fragment;

    PageStateListener(SignSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.loadData();
    }
}
