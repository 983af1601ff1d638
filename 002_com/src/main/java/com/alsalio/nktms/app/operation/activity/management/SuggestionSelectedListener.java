/*
 * Runs the search typed into the action bar field by the mode at the given position: 0 for
 * consignee phone, 1 for waybill or cargo number.
 */
package com.alsalio.nktms.app.operation.activity.management;

import com.alsalio.nktms.utils.SearchInterface;

/**
 * 点联想项：按收货人电话（0）或运单号/货号（1）搜索输入的关键字
 */
class SuggestionSelectedListener implements SearchInterface {
    private final DeliveryManagementSearchActivity activity;

    SuggestionSelectedListener(DeliveryManagementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchClick(int position) {
        String key = activity.actionbarEtSearch.getText().toString().trim();
        // A blank or whitespace-only key does nothing, and the suggestion panel stays open.
        if (key.length() > 0) {
            // shouldShow is cleared and the keyboard is closed before the result fragment gets the
            // filter; the panel is hidden last.
            activity.shouldShow = false;
            activity.hideSoftInputFromWindow(activity.actionbarEtSearch);
            activity.resultFragment.setSearchFilter(position, key);
            activity.hideSuggestions();
        }
    }
}
