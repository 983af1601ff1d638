package com.alsalio.nktms.app.error;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * Retry button of AlterListFragment's state view: loads page 1 again.
 */
class PageStateListener implements CrossFader.RetryOnclick {
    private final AlterListFragment fragment;

    PageStateListener(AlterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.reloadFirstPage();
    }
}
