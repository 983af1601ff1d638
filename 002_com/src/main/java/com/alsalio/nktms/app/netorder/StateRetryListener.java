package com.alsalio.nktms.app.netorder;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * Retry button of the state view of NetorderListFragment: loads page 1 again.
 */
class StateRetryListener implements CrossFader.RetryOnclick {
    private final NetorderListFragment fragment;

    StateRetryListener(NetorderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.resetPage();
    }
}
