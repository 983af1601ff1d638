/*
 * Starts a batch search for the trimmed keyword in the search box, going the same way as a picked
 * suggestion.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.view.View;

/**
 * 搜索按钮：按输入的车牌搜索送货批次
 */
class SearchClickListener implements View.OnClickListener {
    private final DeliverySearchActivity activity;

    SearchClickListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = activity.searchEditText.getText().toString().trim();
        // An empty entry, or one of only spaces, does nothing and leaves the keyboard and panel as
        // they are.
        if (keyword.length() > 0) {
            activity.hideSoftInputFromWindow(activity.searchEditText);
            // Goes through onSearch, so the box text, the hidden panel and the result search match
            // what a tapped suggestion does.
            new SuggestionSelectListener(activity).onSearch(keyword);
        }
    }
}
