/*
 * Inflates the suggestion layout and attaches a TouchAreaClickListener, built with this fragment,
 * to the view with id touch_area; the fragment does nothing else.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.normandie.fragment.BaseFragment;

public class OrderSearchSuggestionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_order_search_suggestion,
                container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        // The listener gets this fragment, so any tap handling goes through it.
        view.findViewById(R.id.touch_area).setOnClickListener(new TouchAreaClickListener(this));
    }
}
