/*
 * Connects pull-to-refresh to NetorderListFragment, which starts the list over from its first
 * page.
 */
package com.alsalio.nktms.app.netorder;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh of NetorderListFragment: loads page 1 again.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final NetorderListFragment fragment;

    RefreshListener(NetorderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Resetting the paging and reloading are both done by the fragment's resetPage.
        fragment.resetPage();
    }
}
