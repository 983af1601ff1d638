package com.alsalio.nktms.app.error.money;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * A tap on the suggestion panel's free area acts as the back key of the host screen.
 */
class SuggestionClickListener implements View.OnClickListener {
    private final MoneyAlterSearchSuggestionFragment fragment;

    SuggestionClickListener(MoneyAlterSearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
