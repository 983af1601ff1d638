/*
 * Shows a compact list of suggestions in a RecyclerView and fills it from asynchronous results.
 * onCreateView inflates the layout. onViewCreated builds a short placeholder id list and wires the
 * list, adapter and touch-area listener. onHandlerResult loads results whose what matches
 * suggestionRequestCode into the adapter.
 */
package com.alsalio.nktms.app.operation.activity.allot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DeliverySearchInterface;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: a fragment contains a smaller version list of suggestions.
 */
public class AllotListSearchSuggestionFragment extends BaseFragment {

    /**
     * Package-visible, so other classes in this package can set the delegate.
     */
    DeliverySearchInterface suggestionDelegate;
    private List<Integer> placeholderIds;
    private RecyclerView suggestionList;
    private SuggestionAdapter suggestionAdapter;
    private String query = "";

    /**
     * Only results carrying this code reach the adapter; results with any other code are ignored.
     */
    int suggestionRequestCode = 2101;

    String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_allot_list_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        placeholderIds = new ArrayList<>();
        // Produces the ids 0, 1, 2 and 3, four entries in all.
        for (int i = 0; i < 4; i++) {
            placeholderIds.add(i);
        }
        initViews(view);
    }

    private void initViews(final View view) {
        suggestionList = (RecyclerView) view.findViewById(R.id.recycler_view);
        suggestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestionAdapter = new SuggestionAdapter(this, getActivity());
        suggestionList.setAdapter(suggestionAdapter);
        view.findViewById(R.id.touch_area).setOnClickListener(new TouchAreaClickListener(this));
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        if (what == suggestionRequestCode) {
            ArrayList allots = (ArrayList) result;

            // Null or empty results leave the previously shown suggestions in place rather than
            // clearing them.
            if (allots != null && allots.size() > 0) {
                suggestionAdapter.setData(allots);
            }
        }
    }
}
