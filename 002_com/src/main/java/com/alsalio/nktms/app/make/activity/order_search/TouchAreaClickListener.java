package com.alsalio.nktms.app.make.activity.order_search;

import android.app.Activity;
import android.view.View;

/**
 * A tap on the free area of the search suggestions acts as the back key of the host screen.
 */
class TouchAreaClickListener implements View.OnClickListener {
    private final OrderSearchSuggestionFragment fragment;

    TouchAreaClickListener(OrderSearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
