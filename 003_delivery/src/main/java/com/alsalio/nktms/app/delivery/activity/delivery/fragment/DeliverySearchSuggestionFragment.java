/*
 * Offers truck suggestions while a search key is typed. showSuggestionResult sends a
 * DeliveryMoudle.searchTruck request only when the key changes, first cancelling the previous one
 * through UmbraTPoolManager with the stored requestCode. onHandlerResult then puts the returned
 * trucks into the list. Each row forwards its plate number to the SearchInterface given to
 * setiSearchInterface, as a search on row tap or as a suggestion from its refine button, and
 * cancels any pending request first. A tap on the blank area behind the list acts as a back press.
 */
package com.alsalio.nktms.app.delivery.activity.delivery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索建议界面
 */
public class DeliverySearchSuggestionFragment extends BaseFragment {
    private List<Integer> keyList;
    private TaskAdapter mBaseAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Receiver of row taps; if it stays null, taps only cancel the pending request.
     */
    private SearchInterface iSearchInterface;

    /**
     * Last key sent; null after clearing, so any non-empty key then differs from it.
     */
    private String strKey = "";
    /**
     * Handle returned by searchTruck, used to cancel that request; it is not cleared after
     * cancelling.
     */
    String requestCode;

    /**
     * What-code matched in onHandlerResult.
     */
    int WHAT_SEARCH = 0x835;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**模拟联想关键字的数据集合*/
        keyList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            keyList.add(i);
        }
        initView(view);
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);

        /**空白处隐藏关键字提示界面*/
        view.findViewById(R.id.touch_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the suggestions by triggering the activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * 刷新提示关键字
     *
     * @param key
     */
    public void showSuggestionResult(String key) {
        /**是否显示提示的判断*/
        if (key == null || key.length() == 0) {
            // The pending request is cancelled and strKey reset, so the same key typed again
            // after clearing sends a new request.
            if (requestCode != null) {
                UmbraTPoolManager.remove(requestCode);
            }
            strKey = null;
            mBaseAdapter.clear();
        } else if (!key.equals(strKey)) {
            // strKey is updated before the request, so the same key typed again is skipped even
            // while that request is still running.
            strKey = key;
            if (requestCode != null) {
                UmbraTPoolManager.remove(requestCode);
            }
            request(strKey);
        }
    }

    public void setiSearchInterface(SearchInterface iSearchInterface) {
        this.iSearchInterface = iSearchInterface;
    }

    private void request(String key) {
        // The answer comes back under WHAT_SEARCH.
        requestCode = DeliveryMoudle.searchTruck(WHAT_SEARCH, this, key);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_SEARCH) {
            ArrayList<TruckRichResult> results = (ArrayList<TruckRichResult>) val;
            // A null or empty result clears the previous suggestions.
            if (results != null && results.size() > 0) {
                mBaseAdapter.replace(results);
            } else {
                mBaseAdapter.clear();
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

            // Row data is read as a TruckRichResult, and its truck's plate number is what the row
            // shows and forwards.
            final TruckRichResult data = (TruckRichResult) viewHolder.getData();

            viewHolder.setText(R.id.title_name, data.truck.plateNumber);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requestCode != null) {
                        UmbraTPoolManager.remove(requestCode);
                    }

                    // Only a row tap hides the keyboard before handing over the plate; the refine
                    // button leaves it as it is.
                    getBaseActivity().hideSoftKeyboard();
                    if (iSearchInterface != null) {
                        iSearchInterface.onSearch(data.truck.plateNumber);
                    }
                }
            });

            viewHolder.itemView.findViewById(R.id.refine_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requestCode != null) {
                        UmbraTPoolManager.remove(requestCode);
                    }
                    if (iSearchInterface != null) {
                        // The refine button passes the same plate to onSuggest instead of
                        // onSearch.
                        iSearchInterface.onSuggest(data.truck.plateNumber);
                    }
                }
            });
        }
    }
}
