/*
 * Calls the search activity's showOverlay when the search box gains focus; losing focus does
 * nothing, so other paths such as a search hide the overlay.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * 输入框获得焦点时显示联想面板
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final SignListSearchActivity activity;

    SearchFocusChangeListener(SignListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showOverlay();
        }
    }
}
