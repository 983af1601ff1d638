/*
 * Text watcher on the search field that toggles the search buttons on each change.
 */
package com.alsalio.nktms.app.error.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search button of OrderAlterSearchActivity shows only while there is text.
 */
class SearchTextWatcher implements TextWatcher {
    private final OrderAlterSearchActivity activity;

    SearchTextWatcher(OrderAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the buttons' space in the layout, so the row does not
        // shift. For example, deleting the last character gives length 0 and hides them.
        activity.searchBtns.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
