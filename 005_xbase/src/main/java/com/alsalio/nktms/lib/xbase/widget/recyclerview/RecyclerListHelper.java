package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import android.view.View;

/**
 * A paged list bound to the views inflated from a fragment's stub: it keeps the root view, the
 * page its subclass last loaded and the page size.
 */
public abstract class RecyclerListHelper implements XRecycleView {

    protected View mRoot;
    protected int mPage = 1;
    protected int mPageSize = 20;

    public void bindView(View root) {
        mRoot = root;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPage() {
        return mPage;
    }
}
