/*
 * After each edit, the trimmed text goes to suggestionFragment.showSuggestion and then the panel
 * is shown. Empty or blank input is still passed on, as an empty string.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化时更新并显示联想面板
 */
class SearchTextWatcher implements TextWatcher {
    private final DeliveryManagementSearchActivity activity;

    SearchTextWatcher(DeliveryManagementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.suggestionFragment.showSuggestion(s.toString().trim());
        activity.showSuggestions();
    }
}
