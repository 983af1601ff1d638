package com.alsalio.nktms.app.operation.activity.unload;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * Scrolling to the end loads the next page of the unload list.
 */
class UnloadListLoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {

    private final FragmentUnloadCaptrueList fragment;

    UnloadListLoadMoreListener(FragmentUnloadCaptrueList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
