/*
 * Tapping the blank area of the suggestion panel acts like the back key.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.app.Activity;
import android.view.View;

/**
 * 点联想面板的空白处：同返回键，收起面板
 */
class SuggestionClickListener implements View.OnClickListener {
    private final DeliverySearchSuggestionFragment fragment;

    SuggestionClickListener(DeliverySearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // Skipped when detached or already finishing, so back is not pressed on a screen that is
        // closing.
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
