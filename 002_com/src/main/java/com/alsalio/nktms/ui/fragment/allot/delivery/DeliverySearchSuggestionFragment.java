/*
 * Shows truck plate suggestions while the user types in a search box elsewhere. The owner calls
 * showSuggestionResult with the current text, which starts DeliveryModule.searchTruck with message
 * id WHAT_SEARCH and this fragment as listener. The result comes back through onHandlerResult,
 * which fills TaskAdapter with TruckRichResult rows. Tapping a row passes its plate number to
 * DeliverySearchInterface.onSearch, and tapping its refine button passes it to onSuggest. Tapping
 * the touch area outside the list acts like the back key. mBaseAdapter is only created in
 * onViewCreated, so showSuggestionResult must not be called before the view exists.
 */
package com.alsalio.nktms.ui.fragment.allot.delivery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DeliverySearchInterface;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeliverySearchSuggestionFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private TaskAdapter mBaseAdapter;
    private List<Integer> keyList;
    /**
     * Key of the last search started. It starts empty and is not reset when the box is cleared.
     */
    private String strKey = "";
    private DeliverySearchInterface iDeliverySearchInterface;
    /**
     * Code returned by searchTruck for the latest request. It stays null until the first search,
     * so every UmbraTPoolManager.remove call is guarded.
     */
    String requestCode;
    /**
     * Passed with each search so that onHandlerResult can pick out its result from other messages.
     */
    int WHAT_SEARCH = 2101;
    public DeliverySearchSuggestionFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyList = new ArrayList<Integer>();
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
        view.findViewById(R.id.touch_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }
    /**
     * 提供主页面搜索框输入过程中的输入提示
     * @param strKey
     */
    public void showSuggestionResult(String strKey){
        // Empty or null text starts no search: the pending request code goes to
        // UmbraTPoolManager.remove and the list is emptied.
        if(strKey == null || strKey.length() == 0) {
            if (requestCode != null) {
                UmbraTPoolManager.remove(requestCode);
            }
            mBaseAdapter.clear();
            return;
        }
        // This is a reference comparison, so only the very same String object as the last key
        // returns early. An equal but distinct string still starts a new request.
        if (strKey == this.strKey) {
            return;
        } else {
            this.strKey = strKey;
            // The previous request code is handed to UmbraTPoolManager.remove before request()
            // replaces it with the new one.
            if (requestCode != null) {
                UmbraTPoolManager.remove(requestCode);
            }
            request(strKey);
        }
    }
    public void setiDeliverySearchInterface(DeliverySearchInterface iDeliverySearchInterface) {
        this.iDeliverySearchInterface = iDeliverySearchInterface;
    }
    private void request(String strKey){
        requestCode = DeliveryModule.searchTruck(WHAT_SEARCH,this,strKey);
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter {

        public TaskAdapter(Context _context) {
            super(_context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_search_suggestion;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The cast holds because onHandlerResult only fills the adapter with TruckRichResult
            // items.
            final TruckRichResult data = (TruckRichResult) holder.getData();
            holder.setText(R.id.title_name, data.truck.plateNumber);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both click handlers hand the pending request code to
                    // UmbraTPoolManager.remove before reporting the plate. The row click also
                    // hides the keyboard, and the refine click does not.
                    if (requestCode != null) {
                        UmbraTPoolManager.remove(requestCode);
                    }
                    getBaseActivity().hideSoftKeyboard();

                    if (iDeliverySearchInterface != null) {
                        iDeliverySearchInterface.onSearch(data.truck.plateNumber);
                    }
                }
            });
            holder.itemView.findViewById(R.id.refine_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requestCode != null) {
                        UmbraTPoolManager.remove(requestCode);
                    }

                    if (iDeliverySearchInterface != null) {
                        iDeliverySearchInterface.onSuggest(data.truck.plateNumber);
                    }
                }
            });
        }
    }

    @Override
    public void onHandlerResult(int msgId, Object obj) {
        if (msgId == WHAT_SEARCH) {
            // Unchecked cast: the search result is expected to be an ArrayList of TruckRichResult.
            ArrayList<TruckRichResult> list = (ArrayList) obj;
            // A null or empty result clears the previous suggestions. A non-empty list replaces
            // them.
            if (list != null && list.size() > 0) {
                mBaseAdapter.replace(list);
            } else {
                mBaseAdapter.clear();
            }
        }
    }
}
