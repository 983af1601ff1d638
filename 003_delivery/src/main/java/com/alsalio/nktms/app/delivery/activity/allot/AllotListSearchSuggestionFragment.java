/*
 * Lists truck plate suggestions for the typed text and passes the chosen plate to a
 * SearchInterface. Each non-empty text sends a DeliveryMoudle.searchTruck request, and the handle
 * it returns is kept in requestCode. That handle is given to UmbraTPoolManager.remove before a
 * newer request is sent, when the text is cleared, and when a row is tapped. Tapping a row hides
 * the keyboard and calls onSearch, its refine button calls onSuggest, and tapping the touch area
 * acts as back.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.activity.delivery.fragment.SearchInterface;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;

import java.util.ArrayList;
import java.util.List;

public class AllotListSearchSuggestionFragment extends BaseFragment {
    private List<Integer> keyList = null;
    private TaskAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Receives the chosen plate; while it is null, row taps only remove the pending request.
     */
    private SearchInterface iSearchInterface;
    /**
     * Handle returned by searchTruck for the latest request; null until the first request is sent.
     */
    String requestCode;
    /**
     * Text of the last request sent; it starts empty.
     */
    private String strKey = "";

    public void setiSearchInterface(SearchInterface iSearchInterface) {
        this.iSearchInterface = iSearchInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allot_list_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyList = new ArrayList<>();
        for(int i =0; i<4; i++)
            keyList.add(i);
        initView(view);
    }

    private void initView(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        view.findViewById(R.id.touch_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the list acts like the back key of the host activity.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * 显示搜索结果
     */
    public void showSuggestionResult(String s) {
        if (s == null || s.length() == 0) {
            // Empty or null text drops the pending request and clears the list without sending a
            // new search.
            if (requestCode != null)
                UmbraTPoolManager.remove(requestCode);
            mBaseAdapter.clear();
            return;
        }
        if (s != strKey) {
            strKey = s;
            // The previous handle is removed before request replaces requestCode with the handle
            // of the new search.
            if (requestCode != null)
                UmbraTPoolManager.remove(requestCode);
            request(s);
        }
    }


    int WHAT_SEARCH = 2101;

    private void request(String s) {
        requestCode = DeliveryMoudle.searchTruck(WHAT_SEARCH, this, s);
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        if (what == WHAT_SEARCH) {
            ArrayList<TruckRichResult> result = (ArrayList<TruckRichResult>) object;
            // An empty or null reply keeps the suggestions already shown rather than clearing
            // them.
            if (result != null && result.size() > 0) {
                mBaseAdapter.replace(result);
            }
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter {
        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_search_suggestion;
        }

        @Override
        public void onBindViewHolder(RVItemHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            final TruckRichResult data = (TruckRichResult) viewHolder.getData();
            // Each reply item is expected to carry a truck with a plate number; that plate is the
            // only text shown.
            viewHolder.setText(R.id.title_name, data.truck.plateNumber);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A choice ends the suggestion phase, so the pending request is removed before
                    // the plate is passed on.
                    if (requestCode != null)
                        UmbraTPoolManager.remove(requestCode);
                    // The keyboard is hidden only for a full search, not for refine.
                    getBaseActivity().hideSoftKeyboard();
                    if (iSearchInterface != null)
                        iSearchInterface.onSearch(data.truck.plateNumber);
                }
            });
            viewHolder.itemView.findViewById(R.id.refine_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requestCode != null)
                        UmbraTPoolManager.remove(requestCode);
                    if (iSearchInterface != null)
                        iSearchInterface.onSuggest(data.truck.plateNumber);
                }
            });
        }
    }
}
