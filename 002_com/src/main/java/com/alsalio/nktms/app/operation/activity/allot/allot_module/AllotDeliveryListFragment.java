/*
 * Shows a paged list of dispatch batches in a swipe-to-refresh RecyclerView and lets the user
 * confirm a dispatch. A filter setter (setDateFilter or setSearchParams) stores the query fields
 * and calls resetAndReload, which sets page 1 and calls loadPage to send request 3301.
 * onHandlerResult then replaces or appends adapter rows and advances pageIndex, while onError
 * reports a failed page to the ViewStateController. confirmDispatch checks the vehicle and
 * main-driver fields, stores the batch and opens a confirm dialog; a true result for request 3302
 * reloads the list and sets that batch's status to 3. A "refreshlistDelivery" broadcast or event
 * 3310 can also lead to a reload.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 发车列表fragment
 */
public class AllotDeliveryListFragment extends BaseFragment {
    /**
     * Date range preset; loadPage dereferences it, so one of the filter setters must run before
     * the first load.
     */
    private SBDateType dateType;
    /**
     * Span value passed to the query beside the two date strings taken from dateType.
     */
    private int dateSpan;

    /**
     * Search filters passed unchanged to queryAllotList; only setSearchParams assigns them.
     */
    private int arriveStationId;
    public String allotNum;
    public String plateNum;

    private ViewStateController listController;
    private OrderListAdapter orderAdapter;
    private RefreshReceiver refreshReceiver;

    /**
     * Next page to request, starting at 1. resetAndReload puts it back to 1, and it advances only
     * after a non-empty page arrives, so an empty or failed page is requested again on the next
     * load.
     */
    private int pageIndex = 1;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerRefreshReceiver();
    }

    /**
     * Only event code 3310 reloads from page 1; every other code is ignored.
     */
    public void onEventRefresh(int what) {
        if (3310 == what)
            resetAndReload();
    }

    /**
     * Registered on the first view creation and unregistered only in onDestroy. A
     * "refreshlistDelivery" broadcast reaches this fragment only between those two points.
     */
    private void registerRefreshReceiver() {
        // Keeps a second onViewCreated from registering another receiver instance.
        if (refreshReceiver != null)
            return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshlistDelivery");
        refreshReceiver = new RefreshReceiver(this);
        mContext.registerReceiver(refreshReceiver, intentFilter);
    }

    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null && mContext != null)
            mContext.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    /**
     * The refresh and load-more listeners, the adapter and the state controller each hold this
     * fragment. The same state view is passed as both of the first two views to init.
     */
    private void initViews(View layout) {
        UISwipeRefreshLayout ui_swipe_refresh_layout = (UISwipeRefreshLayout) layout.findViewById(R.id.orderlist_swipe_refresh_layout);
        ui_swipe_refresh_layout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderListAdapter(this, getActivity());
        recyclerView.setAdapter(orderAdapter);

        ui_swipe_refresh_layout.setOnRefreshListener(new RefreshListener(this));
        ui_swipe_refresh_layout.setOnLoadMoreListener(new LoadMoreListener(this));

        View loadingView = layout.findViewById(R.id.state_view);
        listController = new ViewStateController(ui_swipe_refresh_layout, recyclerView);
        listController.init(loadingView, loadingView,
                (TextView) layout.findViewById(R.id.reload_button),
                (TextView) layout.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) layout.findViewById(R.id.loading_view));
        listController.setRetryOnclick(new StateRetryListener(this));
        listController.setEmptyStateText("暂时没有数据");
    }

    /**
     * Each check stops at the first blank field, names that field in a toast and opens
     * ModifyAllotActivity for the batch. Only a batch with a plate number, a main driver name and
     * a main driver phone reaches the confirm dialog.
     */
    void confirmDispatch(AllotBasicInfo info) {
        if (TextUtils.isEmpty(info.plateNum)) {
            toastShow("未填写车辆");
            openModifyAllotActivity(info.allotNum);
            return;
        }
        if (TextUtils.isEmpty(info.driver1Name)) {
            toastShow("未填写主驾驶信息");
            openModifyAllotActivity(info.allotNum);
            return;
        }
        if (TextUtils.isEmpty(info.driver1Tel)) {
            toastShow("未填写主驾驶电话");
            openModifyAllotActivity(info.allotNum);
            return;
        }
        // Kept so the 3302 result handler can update this batch's status after a successful
        // dispatch.
        pendingDispatchInfo = info;
        DialogUtil.showDialog(getActivity(), "确定发车?", "发车后本批次将无法继续配载",
                R.color.ui_black_4a4a4a, null, new DispatchConfirmListener(this));
    }

    AllotBasicInfo pendingDispatchInfo;

    private void openModifyAllotActivity(String allotNum) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("fromScanLoad", false);
        param.put("mAllotNum", allotNum);
        IntentUtil.redirectActivity(getActivity(), ModifyAllotActivity.class, param);
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        switch (what) {
            case 3301:
                // Example: with pageIndex 1 and 20 rows returned, the adapter is replaced,
                // pageIndex becomes 2 and onDataEnd(20) is reported. A later page of 8 rows is
                // appended and pageIndex becomes 3.
                List<AllotBasicInfo> resultList = (List<AllotBasicInfo>) data;
                if (resultList != null && resultList.size() > 0) {
                    if (pageIndex == 1)
                        orderAdapter.setItems(resultList);
                    else
                        orderAdapter.addItems(resultList);
                    pageIndex++;
                    listController.onDataEnd(resultList.size());
                } else {
                    // An empty first page clears the old rows. An empty later page keeps the
                    // existing rows and only reports zero to the controller.
                    if (pageIndex == 1)
                        orderAdapter.clearItems();
                    listController.onDataEnd(0);
                }
                break;
            case 3302:
                // The result arrives as an Object and is converted through its string form.
                // Anything other than "true" (case ignored), including null, counts as failure.
                boolean result = Boolean.parseBoolean(String.valueOf(data));
                toastShow(result ? "发车成功" : "发车失败");
                if (result && pendingDispatchInfo != null) {
                    resetAndReload();
                    pendingDispatchInfo.setStatus(3);
                    if (orderAdapter != null)
                        orderAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onError(int what, String errMsg, AsynEventException e) {
        switch (what) {
            case 3301:
                listController.onDataError();
                break;
            case 3302:
                // Falls back to a generic message when no error text is given.
                if (TextUtils.isEmpty(errMsg))
                    toastShow("操作失败");
                else
                    toastShow(errMsg);
                break;
        }
    }

    public void setDateFilter(SBDateType dateType, int dateSpan) {
        this.dateType = dateType;
        this.dateSpan = dateSpan;
        resetAndReload();
    }

    /**
     * Search mode drops the date restriction (ALLTIME, span 0), so only station, batch number and
     * plate number filter the list.
     */
    public void setSearchParams(int arriveStationId, String allotNum, String plateNum) {
        this.dateType = SBDateType.ALLTIME;
        this.dateSpan = 0;
        this.arriveStationId = arriveStationId;
        this.allotNum = allotNum;
        this.plateNum = plateNum;
        resetAndReload();
    }

    final void resetAndReload() {
        pageIndex = 1;
        loadPage();
    }

    final void loadPage() {
        // listController is created in initViews; before that, the request is sent without a
        // loading state.
        if (listController != null)
            listController.onDataStart(pageIndex, 20);
        // The first two entries of the preset's date array are passed as the two date arguments of
        // the query.
        String[] dates = dateType.getDate();
        AllotOperationApi.queryAllotList(3301, this, pageIndex, dates[0], dates[1],
                dateSpan, arriveStationId, allotNum, plateNum);
    }
}
