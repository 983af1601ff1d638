/*
 * Focus listener that calls the search activity's scrollToView with the focused field; the
 * consignee, phone and operator listeners reuse it.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.view.View;

/**
 * 输入框获得焦点时把它滚到屏幕上方，免得被软键盘挡住
 */
class OrderNumberFocusListener implements View.OnFocusChangeListener {
    private final SignSearchActivity activity;

    OrderNumberFocusListener(SignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing.
        if (hasFocus) {
            activity.scrollToView(v);
        }
    }
}
