/*
 * Acts only once each edit is done: the two earlier callbacks are empty, and afterTextChanged sets
 * the clear button by the new text's length.
 */
package com.alsalio.nktms.lib.xbase.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search field holds text.
 */
class SearchTextWatcher implements TextWatcher {
    private final XSearchActivity activity;

    SearchTextWatcher(XSearchActivity activity) {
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
        // An empty field gives GONE rather than INVISIBLE, so the button's space is freed. One
        // typed letter makes the button VISIBLE.
        activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
