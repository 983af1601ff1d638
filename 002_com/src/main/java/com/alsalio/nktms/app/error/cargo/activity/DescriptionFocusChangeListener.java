/*
 * Scrolls the form to the bottom when the description field gains focus, so the field sits above
 * the keyboard.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 描述框获得焦点时滚到底部，免得被键盘挡住
 */
class DescriptionFocusChangeListener implements View.OnFocusChangeListener {
    private final ErrorAddActivity activity;

    DescriptionFocusChangeListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // post runs the scroll later on the UI thread, not inside the focus callback itself.
            activity.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    activity.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
