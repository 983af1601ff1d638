package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * Scrolling to the end of the arrival list loads its next page.
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {

    private final AllotSureArrivedFragment fragment;

    LoadMoreListener(AllotSureArrivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
