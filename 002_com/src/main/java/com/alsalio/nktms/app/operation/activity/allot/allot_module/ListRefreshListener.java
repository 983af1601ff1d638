/*
 * Reloads the allot's waybill list on pull-to-refresh and on the retry of the error view, both
 * through the fragment's refresh.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * Pull-to-refresh (and retry) of the allot's waybills loads the allot again.
 */
class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener, CrossFader.RetryOnclick {

    private final AllotAlreadyWayBillListFragment fragment;

    ListRefreshListener(AllotAlreadyWayBillListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This is the only entry point for both gestures, so any change to reloading belongs in
     * refresh.
     */
    @Override
    public void onRefresh() {
        fragment.refresh();
    }

    @Override
    public void onRetryClick() {
        fragment.refresh();
    }
}
