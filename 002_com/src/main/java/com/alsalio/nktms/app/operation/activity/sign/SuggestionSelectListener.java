/*
 * Runs a search of the given type (0 for phone, 1 for number) on the trimmed search text;
 * SearchKeyListener also calls it when Enter is pressed.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import com.alsalio.nktms.utils.SearchInterface;

/**
 * 点联想项：按收货人电话（0）或运单号/货号（1）搜索输入的关键字
 */
class SuggestionSelectListener implements SearchInterface {
    private final SignListSearchActivity activity;

    SuggestionSelectListener(SignListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchClick(int position) {
        String key = activity.searchEditText.getText().toString().trim();
        // Blank input, or input made only of spaces, does nothing; otherwise autoShowOnResume is
        // cleared, the keyboard is hidden, results load and the overlay is hidden.
        if (key.length() > 0) {
            activity.autoShowOnResume = false;
            activity.hideSoftInputFromWindow(activity.searchEditText);
            activity.resultFragment.loadData(position, key);
            activity.hideOverlay();
        }
    }
}
