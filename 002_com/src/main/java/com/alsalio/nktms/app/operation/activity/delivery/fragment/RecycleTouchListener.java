/*
 * Hides the soft keyboard on any touch of the list.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸列表时收起软键盘（不拦截触摸）
 */
class RecycleTouchListener implements View.OnTouchListener {
    private final XRecycleFragment<?> fragment;

    RecycleTouchListener(XRecycleFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideSoftKeyboard();
        // Returning false leaves the touch to the list, so it still scrolls and takes clicks.
        return false;
    }
}
