package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import com.alsalio.nktms.widget.recyclerview.UIBottomItemDecoration;

/**
 * The "loading more" footer UISwipeRefreshLayout adds below the last item (less the offset)
 * while a load-more runs.
 */
class LoadMoreFooter extends UIBottomItemDecoration {

    LoadMoreFooter(int layoutId, int offset) {
        super(layoutId, offset);
    }

    void setOffset(int offset) {
        setnFootOffset(offset);
    }
}
