/*
 * The retry button on the load-failure state asks the fragment to reload from the first page.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 加载失败后点重试：从第一页重新加载
 */
class PageStateListener implements CrossFader.RetryOnclick {
    private final NoMainCargoListFragment fragment;

    PageStateListener(NoMainCargoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.reload();
    }
}
