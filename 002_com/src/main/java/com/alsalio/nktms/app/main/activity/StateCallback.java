/*
 * Bridges the cross-fader's retry button to the fragment's resetPage, the same reload the
 * pull-to-refresh listener triggers.
 */
package com.alsalio.nktms.app.main.activity;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 加载失败后点重试：从第一页重新加载
 */
class StateCallback implements CrossFader.RetryOnclick {
    private final MessageListFragment fragment;

    StateCallback(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.resetPage();
    }
}
