/*
 * Connects both pull-to-refresh and the state view's retry button to AllotSureArrivedFragment's
 * reload.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * Pull-to-refresh (and retry) of the arrival list reloads it from page 1.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, CrossFader.RetryOnclick {

    private final AllotSureArrivedFragment fragment;

    RefreshListener(AllotSureArrivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Both events take the same path, so they behave the same.
        fragment.reload();
    }

    @Override
    public void onRetryClick() {
        fragment.reload();
    }
}
