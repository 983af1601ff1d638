/*
 * Inflates the error search suggestion layout and, once the view exists, gives the view with id
 * touch_areas a TouchAreaClickListener built around this fragment.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.normandie.fragment.BaseFragment;

public class ErrorSearchSuggestionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_error_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super so the listener is bound to the view that onCreateView returned.
        bindTouchAreas(view);
    }

    private void bindTouchAreas(View view) {
        view.findViewById(R.id.touch_areas).setOnClickListener(new TouchAreaClickListener(this));
    }
}
