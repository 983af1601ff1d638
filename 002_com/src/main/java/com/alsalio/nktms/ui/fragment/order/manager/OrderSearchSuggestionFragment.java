/*
 * Inflates the search-suggestion layout, whose touch area works as a dismiss control: a tap sends
 * a back press to the host activity.
 */
package com.alsalio.nktms.ui.fragment.order.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;

public class OrderSearchSuggestionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_search_suggestion, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        view.findViewById(R.id.touch_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // getActivity returns null once the fragment is detached, and the tap is ignored
                // in that case.
                if(activity != null){
                    activity.onBackPressed();
                }
            }
        });
    }
}
