/*
 * Asks for search suggestions each time the keyword changes and shows them in a list. Each new
 * keyword cancels the unfinished request through UmbraTPoolManager.remove before a new one starts,
 * and that request's id is kept in pendingRequestId. An empty keyword cancels the pending request
 * and clears the list without sending anything. Results come back through onHandlerResult under
 * this fragment's request code.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.nktms.utils.DeliverySearchInterface;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DeliverySearchSuggestionFragment extends BaseFragment {
    /**
     * Filled with the values 0 to 3 in onViewCreated.
     */
    private List<Integer> placeholderIds;
    /**
     * Keyword of the latest suggestion request; empty keywords never replace it.
     */
    private String lastKeyword = "";
    private SuggestionAdapter adapter;
    private RecyclerView recyclerView;
    DeliverySearchInterface listener;
    int requestCode = 0x0835;
    /**
     * Id returned by searchSuggestions, used to cancel that request when the keyword changes or
     * becomes empty.
     */
    String pendingRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle arguments) {
        return inflater.inflate(R.layout.fragment_delivery_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        placeholderIds = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            placeholderIds.add(i);
        }
        initViews(view);
    }

    /**
     * 初始化views
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SuggestionAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.touch_area).setOnClickListener(new SuggestionClickListener(this));
    }

    /**
     * Must be called only after onViewCreated, because both branches use the adapter built in
     * initViews.
     */
    public void onKeywordChanged(String newKeyword) {
        if (newKeyword == null || newKeyword.length() == 0) {
            // Here pendingRequestId and lastKeyword are left as they are, so typing the previous
            // keyword again is still compared with lastKeyword.
            if (pendingRequestId != null) {
                UmbraTPoolManager.remove(pendingRequestId);
            }
            adapter.clear();
        } else {
            // == compares String references, so only the same object as the last keyword skips the
            // request; equal text in a new String sends a new request.
            if (newKeyword == lastKeyword) {
                return;
            }
            lastKeyword = newKeyword;
            // 取消上一次未完成的联想请求
            if (pendingRequestId != null) {
                UmbraTPoolManager.remove(pendingRequestId);
            }
            requestSuggestions(newKeyword);
        }
    }

    public void setListener(DeliverySearchInterface listener) {
        this.listener = listener;
    }

    private void requestSuggestions(String key) {
        // Replaces the stored id, so only the latest request can be cancelled later.
        pendingRequestId = OperationApi.searchSuggestions(requestCode, this, key);
    }

    @Override
    public void onHandlerResult(int actionId, Object obj) {
        // Suggestion results with other action ids are ignored.
        if (actionId == requestCode) {
            ArrayList results = (ArrayList) obj;
            // A null or empty result clears the previous suggestions.
            if (results != null && results.size() > 0) {
                adapter.setData(results);
            } else {
                adapter.clear();
            }
        }
    }


}
