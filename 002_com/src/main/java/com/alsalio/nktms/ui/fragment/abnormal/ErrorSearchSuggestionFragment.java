/*
 * Shows a search suggestion panel whose touch_areas view dismisses it. A tap there hands off to
 * the host activity's back handling, but only while the fragment is attached and the activity is
 * not finishing.
 */
package com.alsalio.nktms.ui.fragment.abnormal;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;

/**
 * 异常搜索联想
 */

public class ErrorSearchSuggestionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_search_suggestion, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        view.findViewById(R.id.touch_areas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // getActivity returns null once the fragment is detached. The finishing check
                // keeps a tap from sending a back press to an activity that is already closing.
                if(activity != null && !activity.isFinishing()){
                    activity.onBackPressed();
                }
            }
        });
    }
}
