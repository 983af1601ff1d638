/*
 * Runs a single, unpaged search for the host SignListSearchActivity: type 0 searches by receiver
 * phone and type 1 by waybill/goods number, each sent to the pickup, delivery or transit query by
 * mode. Each matching response replaces the list and clears the position-keyed selection, then
 * refreshes the host's sign button. openSignOff sends the selected orders to SignOffActivity under
 * request 1000. The host forwards results to onSignResult, which ends the screen with RESULT_OK.
 * Only a refresh listener is set up, so more pages are never loaded.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.module.SignModule;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignListSearchResultFragment extends BaseFragment {

    /** 多项选择 */
    SparseArray<OrderListDetail> selectedOrders = new SparseArray<>();
    SearchResultAdapter adapter;
    /**
     * Set by the host before the view exists; 0 and 1 pick pickup and delivery, and any other
     * value, including -1, picks transit.
     */
    private int mode;
    /**
     * Matched against callback codes and advanced before each search.
     */
    int requestId = 1035;
    private ViewStateController listHelper;

    /**
     * Written by loadData on every call, including calls whose type is neither 0 nor 1.
     */
    int searchType;
    String keyword;

    SignListSearchActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a SignListSearchActivity, or this cast throws.
        activity = (SignListSearchActivity) getActivity();
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout)
                view.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SearchResultRefreshListener(this));
        View mParentView = view.findViewById(R.id.state_view);

        listHelper = new ViewStateController(swipeRefreshLayout, recyclerView);
        listHelper.setFirstPage(1);
        listHelper.init(mParentView, mParentView, (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        listHelper.setRetryOnclick(new SearchResultStateListener(this));
        listHelper.setEmptyStateText("暂时没有数据");
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSelectedCount() {
        return selectedOrders.size();
    }

    /**
     * isSelf comes from mode, not from a tab position. The host activity is the caller, and its
     * onActivityResult forwards every RESULT_OK request code to onSignResult.
     */
    public void openSignOff() {
        List<OrderListDetail> data = new ArrayList<>();

        for (int i = 0; i < selectedOrders.size(); i++) {
            data.add(selectedOrders.valueAt(i));
        }

        boolean isSelf = mode == 0;

        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("isSelf", isSelf);
        IntentUtil.redirectActivityForResult(activity, SignOffActivity.class, 1000, params);
    }


    /**
     * For a type other than 0 or 1, loading still starts and requestId still advances, but no
     * query is sent, so any earlier response is dropped.
     */
    public void loadData(int type, String key) {
        Log.e("", "reloadData");
        searchType = type;
        keyword = key;
        listHelper.onDataStart();
        requestId++;

        if (type == 0) {
            if (mode == 0) { // 客户自提
                SignModule.queryPickupInventoryByPhone(requestId, this, key);
            } else if (mode == 1) { // 送货上门
                SignModule.querySingleDeliverByPhone(requestId, this, key);
            } else {
                SignModule.querySingleTransitByPhone(requestId, this, key); // 外转
            }
        } else if (type == 1) {
            if (mode == 0) { // 客户自提
                SignModule.querySingleByPickupInventory(requestId, this, key);
            } else if (mode == 1) { // 送货上门
                SignModule.querySingleDeliver(requestId, this, key);
            } else {
                SignModule.querySingleTransit(requestId, this, key); // 外转
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int code, Object resultList) {
        if (code == requestId) {
            List<OrderListDetail> dataList = (List<OrderListDetail>) resultList;

            // Keys are positions in the old list, so the selection is cleared before the new items
            // take those positions.
            if (selectedOrders != null) {
                selectedOrders.clear();
            }

            if (activity != null) {
                activity.updateSignButton();
            }

            if (dataList != null && dataList.size() > 0) {
                adapter.setItems(dataList);
                listHelper.onDataEnd(dataList.size());
            } else {
                adapter.clearItems();
                listHelper.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int code, String error, AsynEventException e) {
        super.onError(code, error, e);
        if (code == requestId) {
            listHelper.onDataError();
            if (error != null && error.length() > 0) {
                toastShow(error);
            }
        }
    }

    /**
     * Only the sign-off code 1000 counts. The host is finished with RESULT_OK so whoever started
     * the search receives an OK result.
     */
    public void onSignResult(int requestCode) {
        if (requestCode == 1000) {
            selectedOrders.clear();
            adapter.reset();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
