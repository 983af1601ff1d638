package com.alsalio.nktms.app.operation.activity.deliverysao;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * Scrolling to the end loads the next page of scan allots.
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {

    private final FragmentAllotDeliveryScanList fragment;

    LoadMoreListener(FragmentAllotDeliveryScanList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
