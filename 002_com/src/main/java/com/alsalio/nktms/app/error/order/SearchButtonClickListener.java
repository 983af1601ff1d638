package com.alsalio.nktms.app.error.order;

import android.view.View;

/**
 * Searches the order alterations by the typed waybill number; empty text only closes the panel.
 */
class SearchButtonClickListener implements View.OnClickListener {
    private final OrderAlterSearchActivity activity;

    SearchButtonClickListener(OrderAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = activity.searchEdit.getText().toString().trim();
        activity.hideSoftInputFromWindow(activity.searchEdit);
        activity.hideSearchPanel();
        if (keyword.length() > 0) {
            activity.listFragment.setKeyword(keyword);
        }
    }
}
