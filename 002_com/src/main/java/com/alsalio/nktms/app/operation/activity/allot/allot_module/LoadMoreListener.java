package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;

/**
 * Scrolling to the end of the allot list loads its next page.
 */
class LoadMoreListener implements UISwipeRefreshLayout.OnLoadMoreListener {

    private final AllotDeliveryListFragment fragment;

    LoadMoreListener(AllotDeliveryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
