/*
 * Handles a click on a suggestion row by passing search type 0 to the fragment's
 * mSuggestionListener; OrderNumberClickListener does the same with type 1.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * Picking the "收货人电话" suggestion: search by consignee phone (0).
 */
class PhoneClickListener implements View.OnClickListener {

    private final OrderSearchSuggestionFragment fragment;

    PhoneClickListener(OrderSearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while no listener is set.
        if (fragment.mSuggestionListener != null) {
            fragment.mSuggestionListener.onSearchClick(0);
        }
    }
}
