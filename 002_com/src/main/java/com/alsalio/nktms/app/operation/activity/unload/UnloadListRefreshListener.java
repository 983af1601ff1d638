/*
 * Connects a SwipeRefreshLayout pull-down gesture to the unload capture list fragment, running its
 * resetAndLoad on every refresh.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh reloads the unload list from page 1.
 */
class UnloadListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final FragmentUnloadCaptrueList fragment;

    UnloadListRefreshListener(FragmentUnloadCaptrueList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.resetAndLoad();
    }
}
