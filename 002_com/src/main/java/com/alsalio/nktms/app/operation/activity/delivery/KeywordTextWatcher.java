/*
 * Sends each edit of the search box to the suggestion fragment and brings up the suggestion panel.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化时请求车牌联想并显示联想面板
 */
class KeywordTextWatcher implements TextWatcher {
    private final DeliverySearchActivity activity;

    KeywordTextWatcher(DeliverySearchActivity activity) {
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
        // This runs after the edit is applied, so the whole current text is sent; it is trimmed,
        // so leading or trailing spaces do not change the keyword.
        activity.suggestionFragment.onKeywordChanged(s.toString().trim());
        // Shown on every edit, so typing again after a search reopens the suggestions.
        activity.showSearchPanel();
    }
}
