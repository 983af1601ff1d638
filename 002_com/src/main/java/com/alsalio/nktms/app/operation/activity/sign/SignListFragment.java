/*
 * Loads one tab's orders page by page, 20 at a time, choosing the pickup, delivery or transit
 * query by mode, and fills a SignListAdapter. Multi-selection is kept in selectedOrders, keyed by
 * list position, and every change is reported to the host SignListActivity through updateButtons.
 * page starts at 1 and moves forward only after a non-empty result, and only responses whose code
 * equals the current requestId are handled. When SignOffActivity returns RESULT_OK, resetAndReload
 * clears the selection and fetches again from page 1.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.ArrayList;
import java.util.List;

public class SignListFragment extends BaseFragment {

    /**
     * Next page to request; the value 1 means the next result replaces the list instead of
     * appending to it.
     */
    int page = 1;
    int requestId = 1031;

    /** 多项选择 */
    SparseArray<OrderListDetail> selectedOrders = new SparseArray<>();
    SignListAdapter adapter;
    /**
     * Must be set before the view is created, because onViewCreated starts the first load with it;
     * values other than 0 and 1 fall through to the transit query.
     */
    private int mode;

    private ViewStateController listHelper;
    SignListActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a SignListActivity; any other activity makes this cast throw.
        activity = (SignListActivity) getActivity();
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Forces a fresh first page each time the view is recreated, even if page had advanced
        // earlier.
        page = 1;
        loadData();
    }

    private void initViews(View view) {
        UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout)
                view.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SignListAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SignRefreshListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new SignLoadMoreListener(this));
        View mParentView = view.findViewById(R.id.state_view);

        listHelper = new ViewStateController(swipeRefreshLayout, recyclerView);
        // Matches the starting value of page, so onDataStart(page, 20) is read as a first-page
        // load when page is 1.
        listHelper.setFirstPage(1);
        listHelper.init(mParentView, mParentView, (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        listHelper.setRetryOnclick(new SignStateListener(this));
        listHelper.setEmptyStateText("暂时没有数据");
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSelectedCount() {
        return selectedOrders.size();
    }

    /**
     * index 0 (the pickup tab) marks the sign-off as self pickup. SparseArray keeps keys in
     * ascending order, so orders are passed in list-position order. Request code 1000 is matched
     * again in onActivityResult.
     */
    public void openSignOff(int index) {
        ArrayList<OrderListDetail> data = new ArrayList<>();

        for (int i = 0; i < selectedOrders.size(); i++) {
            data.add(selectedOrders.valueAt(i));
        }

        boolean isSelf = index == 0;

        Intent intent = new Intent(activity, SignOffActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isSelf", isSelf);
        startActivityForResult(intent, 1000);
    }

    final void loadData() {
        Log.e("", "reloadData");
        // The page size 20 here must stay equal to the size passed to the queries below.
        listHelper.onDataStart(page, 20);
        // requestId is advanced before each request. Only callbacks whose code equals the id at
        // arrival are handled.
        requestId++;

        if (mode == 0) { // 客户自提
            SignModule.queryPickupInventory(requestId, this, page, 20);
        } else if (mode == 1) { // 送货上门
            SignModule.queryDelivery(requestId, this, page, 20);
        } else {
            SignModule.queryTransit(requestId, this, page, 20); // 外转
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int code, Object resultList) {
        if (code == requestId) {
            List<OrderListDetail> dataList = (List<OrderListDetail>) resultList;

            if (dataList != null && dataList.size() > 0) {
                // For example, page 1 returning 20 orders replaces the list and moves page to 2;
                // the next load appends to it.
                if (page == 1) {
                    syncSelection(dataList);
                    adapter.setItems(dataList);
                } else {
                    adapter.addItems(dataList);
                }
                page++;
                listHelper.onDataEnd(dataList.size());
            } else {
                // An empty first page wipes the list and the selection; an empty later page only
                // ends loading and keeps what is shown.
                if (page == 1) {
                    selectedOrders.clear();
                    adapter.clearItems();
                }
                listHelper.onDataEnd(0);
            }

            // Runs for every matching response, so the footer also updates after a selection is
            // dropped by syncSelection.
            activity.updateButtons();
        }
    }

    /**
     * Keeps a selected order only if an order with the same non-empty number is in the new first
     * page, under the position it now has. It iterates a clone because selectedOrders is cleared
     * before it is refilled.
     */
    private void syncSelection(List<OrderListDetail> dataList) {
        int count = selectedOrders.size();
        SparseArray<OrderListDetail> temp = selectedOrders.clone();
        selectedOrders.clear();

        for (int i = 0; i < count; i++) {
            int index = indexOfOrder(dataList, temp.valueAt(i));
            if (index >= 0) {
                selectedOrders.put(index, dataList.get(index));
            }
        }
    }

    /**
     * Returns the first position whose number is non-empty and equal to detail's. Items with empty
     * numbers never match, and a detail with a null number gives -1.
     */
    private int indexOfOrder(List<OrderListDetail> list, OrderListDetail detail) {
        for (int i = 0; i < list.size(); i++) {
            OrderListDetail item = list.get(i);
            if (!TextUtils.isEmpty(item.number) && item.number.equals(detail.number)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onError(int code, String error, AsynEventException e) {
        super.onError(code, error, e);
        // Errors from superseded requests are ignored, in the same way as stale results.
        if (code == requestId) {
            listHelper.onDataError();
            if (error != null && error.length() > 0) {
                toastShow(error);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the code used by openSignOff.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            resetAndReload();
        }
    }

    /**
     * The selection is cleared before updateButtons so the footer shows zero while the reload
     * runs.
     */
    public void resetAndReload() {
        // 重置选择，重新加载数据
        selectedOrders.clear();
        adapter.reset();
        activity.updateButtons();

        page = 1;
        loadData();
    }

    /**
     * Treats one less than the adapter's total count as the number of orders. With a total of 21,
     * positions 0 to 19 are added if missing and existing entries are kept. When the count is 0,
     * nothing changes and no refresh happens.
     */
    public void selectAll() {
        int count = adapter.getTotalCount() - 1;
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                OrderListDetail item = selectedOrders.get(i);
                if (item == null) {
                    OrderListDetail detail = (OrderListDetail) adapter.getItem(i);
                    selectedOrders.put(i, detail);
                }
            }
            activity.updateButtons();
            adapter.refresh();
        }
    }

    public void clearSelection() {
        selectedOrders.clear();
        activity.updateButtons();
        adapter.refresh();
    }

    /**
     * Uses the same count as selectAll: 20 selected with a total count of 21 is true, and an empty
     * selection is never "all".
     */
    public boolean isAllSelected() {
        int count = getSelectedCount();
        return count != 0 && count == adapter.getTotalCount() - 1;
    }
}
