/*
 * Turns a tap on the area around the suggestions into the activity's back action.
 */
package com.alsalio.nktms.app.operation.activity.allot;

import android.view.View;

/**
 * A tap outside the suggestions acts as back.
 */
class TouchAreaClickListener implements View.OnClickListener {

    private final AllotListSearchSuggestionFragment fragment;

    TouchAreaClickListener(AllotListSearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the activity's usual back handling decides what closes.
        fragment.getActivity().onBackPressed();
    }
}
