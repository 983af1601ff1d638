/*
 * Focus listener that shows ErrorSearchActivity's suggestion panel while the search field has
 * focus and hides it when focus leaves.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 输入框获得焦点显示联想面板，失去焦点收起
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final ErrorSearchActivity activity;

    SearchFocusChangeListener(ErrorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showSearchPanel();
        } else {
            activity.hideSearchPanel();
        }
    }
}
