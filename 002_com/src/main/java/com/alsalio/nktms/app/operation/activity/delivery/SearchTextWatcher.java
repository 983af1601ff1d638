/*
 * Shows the search button only while the search box holds any text.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有输入时才显示搜索按钮
 */
class SearchTextWatcher implements TextWatcher {
    private final DeliverySearchActivity activity;

    SearchTextWatcher(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the untrimmed length, so a box of only spaces still shows the button, and
        // SearchClickListener then ignores the tap. INVISIBLE keeps the button's space, so the
        // layout does not shift.
        activity.searchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
