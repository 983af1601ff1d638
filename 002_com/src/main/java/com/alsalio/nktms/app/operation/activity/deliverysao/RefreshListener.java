package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh reloads the scan allot list from page 1.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final FragmentAllotDeliveryScanList fragment;

    RefreshListener(FragmentAllotDeliveryScanList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.resetAndReload();
    }
}
