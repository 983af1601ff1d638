/*
 * Scroll listener that enables AcceptInfoFragment's pull-to-refresh only while its scroll view is
 * at the top.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import android.view.ViewTreeObserver;

/**
 * 只有滚到顶部时才允许下拉刷新
 */
class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    private final AcceptInfoFragment fragment;

    ScrollChangedListener(AcceptInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        // A scrollY of 0 means the very top; any offset turns refresh off, so the pull gesture
        // scrolls the content instead.
        fragment.swipeRefreshLayout.setEnabled(fragment.scrollView.getScrollY() == 0);
    }
}
