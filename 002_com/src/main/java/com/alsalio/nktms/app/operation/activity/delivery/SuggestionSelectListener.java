/*
 * Applies a chosen plate: onSearch fills the box, hides the panel and searches, while onSuggest
 * only fills the box so it can be edited further.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import com.alsalio.nktms.utils.DeliverySearchInterface;

/**
 * 车牌联想：选中即搜索；点箭头只把车牌填进输入框
 */
class SuggestionSelectListener implements DeliverySearchInterface {
    private final DeliverySearchActivity activity;

    SuggestionSelectListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String keyword) {
        activity.searchEditText.setText(keyword);
        // Puts the cursor after the new text so typing continues at the end of the plate.
        activity.searchEditText.setSelection(keyword.length());
        // Cleared once the user has searched, so the flag no longer shows an automatic panel show
        // as pending.
        activity.autoShowPending = false;
        activity.hideSearchPanel();
        activity.resultFragment.search(keyword);
    }

    @Override
    public void onSuggest(String keyword) {
        activity.searchEditText.setText(keyword);
        activity.searchEditText.setSelection(keyword.length());
    }
}
