/*
 * Opens the suggestion panel whenever the search box gains focus.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.view.View;

/**
 * 输入框获得焦点时显示联想面板
 */
class SearchFocusListener implements View.OnFocusChangeListener {
    private final DeliverySearchActivity activity;

    SearchFocusListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored, so the panel does not close when focus leaves the box.
        if (hasFocus) {
            activity.showSearchPanel();
        }
    }
}
