package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Starts a load-more from scrolling as well, when the layout's load-more conditions hold.
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final UISwipeRefreshLayout layout;

    LoadMoreScrollListener(UISwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layout.shouldTriggerLoadMore()) {
            layout.triggerLoadMore();
        }
    }
}
