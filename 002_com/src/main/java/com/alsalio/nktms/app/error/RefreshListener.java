/*
 * Hooks the swipe-to-refresh gesture to the fragment, which reloads its list from the first page.
 */
package com.alsalio.nktms.app.error;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh of AlterListFragment: loads page 1 again.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final AlterListFragment fragment;

    RefreshListener(AlterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadFirstPage();
    }
}
