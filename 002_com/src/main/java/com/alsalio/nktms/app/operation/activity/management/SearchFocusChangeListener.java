/*
 * Shows the suggestion panel only when the search input gains focus. Losing focus does nothing, so
 * the panel stays until another path hides it.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.view.View;

/**
 * 输入框获得焦点时显示联想面板
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final DeliveryManagementSearchActivity activity;

    SearchFocusChangeListener(DeliveryManagementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showSuggestions();
        }
    }
}
