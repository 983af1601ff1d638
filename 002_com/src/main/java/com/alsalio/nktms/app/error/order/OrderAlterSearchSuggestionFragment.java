/*
 * Shows the search-suggestion layout inside OrderAlterSearchActivity and hides that activity's
 * search panel when the touch_areas view is tapped.
 */
package com.alsalio.nktms.app.error.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.normandie.fragment.BaseFragment;

/**
 * 点击了搜索后的展示搜索记录的页面
 *
 */
public class OrderAlterSearchSuggestionFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_search_suggestion, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSearchClick(view);
    }

    private void bindSearchClick(View view) {
        // The cast assumes the host is OrderAlterSearchActivity. hideSearchPanel's return value is
        // ignored, so a tap while the panel is not fully shown does nothing.
        view.findViewById(R.id.touch_areas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderAlterSearchActivity) getActivity()).hideSearchPanel();
            }
        });
    }
}
