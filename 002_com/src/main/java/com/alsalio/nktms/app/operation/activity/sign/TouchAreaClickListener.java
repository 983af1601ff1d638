/*
 * A click on the area outside the suggestion list is passed to the host activity's onBackPressed.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.app.Activity;
import android.view.View;

/**
 * Tapping outside the suggestions acts like Back on the hosting screen.
 */
class TouchAreaClickListener implements View.OnClickListener {

    private final OrderSearchSuggestionFragment fragment;

    TouchAreaClickListener(OrderSearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, and a finishing activity is
        // skipped, so in both cases the click does nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
