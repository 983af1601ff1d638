/*
 * Shows a search-suggestion panel for order alterations whose touch area acts as a back press.
 */
package com.alsalio.nktms.ui.fragment.order.alter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;

public class OrderAlterSearchSuggestionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is shared with the money alteration search suggestion fragment.
        return inflater.inflate(R.layout.fragment_error_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
    }

    private void initView(View view) {
        // The touch area is expected in the layout; a tap on it is handed to the host activity's
        // back handling, so whatever that activity does on back happens here too.
        View touchView = view.findViewById(R.id.touch_areas);
        touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // getActivity returns null once the fragment is detached, so a late tap then does
                // nothing.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }
}
