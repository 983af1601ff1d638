/*
 * Reloads the allot list from scratch on pull-to-refresh and on the retry of the error view.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * Pull-to-refresh (and retry) of the allot list reloads it from page 1.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, CrossFader.RetryOnclick {

    private final AllotDeliveryListFragment fragment;

    RefreshListener(AllotDeliveryListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses resetAndReload rather than loading the next page, so both gestures start again from the
     * first page.
     */
    @Override
    public void onRefresh() {
        fragment.resetAndReload();
    }

    @Override
    public void onRetryClick() {
        fragment.resetAndReload();
    }
}
