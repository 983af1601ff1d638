/*
 * Click listener that makes a tap on the suggestion fragment's empty area act like the back key.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import android.app.Activity;
import android.view.View;

/**
 * 点联想面板空白处等同返回
 */
class TouchAreaClickListener implements View.OnClickListener {
    private final ErrorSearchSuggestionFragment fragment;

    TouchAreaClickListener(ErrorSearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // getActivity() is null once the fragment is detached, and a finishing activity is left
        // alone.
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
