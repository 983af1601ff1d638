/*
 * Handles a click on one suggestion row in OrderSearchSuggestionFragment by passing search type 1
 * to the fragment's mSuggestionListener.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * Picking the "运单号/货号" suggestion: search by waybill or cargo number (1).
 */
class OrderNumberClickListener implements View.OnClickListener {

    private final OrderSearchSuggestionFragment fragment;

    OrderNumberClickListener(OrderSearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The listener may still be unset, and then the click does nothing.
        if (fragment.mSuggestionListener != null) {
            fragment.mSuggestionListener.onSearchClick(1);
        }
    }
}
