/*
 * Suggestion panel for the fund-change search. It inflates its layout without attaching it to the
 * container, and once the view exists it sets a click listener on the touch area that receives
 * this fragment. MoneyAlterSearchActivity hosts it in the container it fades in and out.
 */
package com.alsalio.nktms.app.error.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.normandie.fragment.BaseFragment;

/**
 * 资金异动查询提示面板
 */
public class MoneyAlterSearchSuggestionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListeners(view);
    }

    private void initListeners(View view) {
        view.findViewById(R.id.touch_areas).setOnClickListener(new SuggestionClickListener(this));
    }
}
