package com.alsalio.nktms.app.error.money;

import android.view.View;

/**
 * Searches the money alterations by the typed waybill number; empty text only closes the panel.
 */
class SearchButtonClickListener implements View.OnClickListener {
    private final MoneyAlterSearchActivity activity;

    SearchButtonClickListener(MoneyAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = activity.searchEdit.getText().toString().trim();
        activity.hideSoftInputFromWindow(activity.searchEdit);
        activity.hideSuggestion();
        if (keyword.length() > 0) {
            activity.listFragment.setKeyword(keyword);
        }
    }
}
