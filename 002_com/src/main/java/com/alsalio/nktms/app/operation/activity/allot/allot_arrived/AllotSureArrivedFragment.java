/*
 * Lists arrival confirmations page by page and lets the user confirm one. reload() resets pageNo
 * to 1, loadPage() sends query 3301 with the current filters, and onHandlerResult replaces or
 * appends the rows and advances pageNo. confirmArrival stores the chosen row in pendingInfo and
 * asks for confirmation; a 3302 result reports the outcome and reloads on success. A receiver for
 * the refreshAllotArrived action is registered when the view is created and released in onDestroy.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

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
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.List;

/**
 * 到车确认界面
 */
public class AllotSureArrivedFragment extends BaseFragment {


    private ViewStateController pageHelper;
    private ArrivedListAdapter adapter;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives.
     */
    private int pageNo = 1;
    /**
     * Status code sent with each query; it is always set together with dateType.
     */
    private int filterType;
    /**
     * Null until applyDateFilter or applyFilter runs. loadPage reads it, so one of those must come
     * before the first load.
     */
    private SBDateType dateType;
    private RefreshReceiver refreshReceiver;
    /**
     * Row awaiting confirmation, set by confirmArrival before the dialog opens so the dialog's
     * listener can read it.
     */
    AllotBasicInfo pendingInfo;
    public String keyword;
    public String phone;
    /**
     * Department filter; it stays 0 unless applyFilter sets it.
     */
    private int deptId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        unregisterRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshAllotArrived");
        refreshReceiver = new RefreshReceiver(this);
        // Any earlier registration is released first; this one is unregistered in onDestroy().
        mContext.registerReceiver(refreshReceiver, intentFilter);
    }

    public void onRefreshRequested(int requestCode) {
        // Only request code 3310 triggers a reload; other codes are ignored.
        if (3310 == requestCode) {
            reload();
        }
    }

    private void unregisterRefreshReceiver() {
        // Skips the call when nothing has been registered yet or the context is gone.
        if (refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    private void initViews(View view) {
        UISwipeRefreshLayout recyclerView =
                (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        recyclerView
                .setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ArrivedListAdapter(this, getActivity());
        listView.setAdapter(adapter);

        recyclerView.setOnRefreshListener(new RefreshListener(this));
        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));

        View stateView = view.findViewById(R.id.state_view);
        // The controller ties the refresh layout and list to the state, reload, retry and loading
        // views, and switches among them through onDataStart, onDataEnd and onDataError.
        pageHelper = new ViewStateController(recyclerView, listView);
        pageHelper
                .init(stateView, stateView, (TextView) view.findViewById(R.id.reload_button),
                        (TextView) view.findViewById(R.id.btn_retry_request),
                        (UIMaterialProgressDrawableImageView) view
                                .findViewById(R.id.loading_view));
        pageHelper.setRetryOnclick(new RetryListener(this));
        pageHelper.setEmptyStateText("\u6682\u65f6\u6ca1\u6709\u6570\u636e");
    }

    void confirmArrival(AllotBasicInfo item) {
        pendingInfo = item;
        DialogUtil
                .showDialog(getActivity(), "\u786e\u5b9a\u8981\u5230\u8f66\u5417\uff1f", null, new ArrivalConfirmListener(this));
    }


    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case 3301:
                List<AllotBasicInfo> allotBasicInfoList = (List<AllotBasicInfo>) result;
                if (allotBasicInfoList != null && allotBasicInfoList.size() > 0) {
                    // Page 1 replaces the rows and later pages append them. Example: 20 rows on
                    // page 1 fill the list and pageNo becomes 2, then 5 rows on page 2 are
                    // appended and pageNo becomes 3.
                    if (pageNo == 1) {
                        adapter.setData(allotBasicInfoList);
                    } else {
                        adapter.addData(allotBasicInfoList);
                    }
                    pageNo++;
                    // The row count is reported so the controller can compare it with the 20 rows
                    // per page passed in loadPage.
                    pageHelper.onDataEnd(allotBasicInfoList.size());
                } else {
                    // An empty first page clears stale rows. An empty later page keeps what is
                    // shown, and pageNo does not advance.
                    if (pageNo == 1) {
                        adapter.clear();
                    }
                    pageHelper.onDataEnd(0);
                }
                break;
            case 3302:
                // String.valueOf turns null into "null", which parses as false, so a missing
                // result counts as failure.
                boolean success = Boolean.parseBoolean(String.valueOf(result));
                toastShow(success ? "\u5230\u8f66\u6210\u529f" : "\u5230\u8f66\u5931\u8d25");
                if (success) {
                    reload();
                }
                break;
        }
    }

    @Override
    public void onError(int what, String errorInfo, AsynEventException data) {
        switch (what) {
            case 3301:
                // pageNo is not advanced on error, so the next load requests the same page again.
                pageHelper.onDataError();
                break;
            case 3302:
                if (TextUtils.isEmpty((errorInfo))) {
                    toastShow("\u64cd\u4f5c\u5931\u8d25");
                } else {
                    toastShow(errorInfo);
                }
                break;
        }
    }

    /**
     * Keeps the department, keyword and phone from any earlier applyFilter call, changes only the
     * date and status, and reloads from page 1.
     */
    public void applyDateFilter(SBDateType dateType, int filterType) {
        this.dateType = dateType;
        this.filterType = filterType;
        reload();
    }


    /**
     * Resets the date to all time and the status to 0, so only the department, keyword and phone
     * narrow the list.
     */
    public void applyFilter(int deptId, String keyword, String phone) {
        this.dateType = SBDateType.ALLTIME;
        this.filterType = 0;
        this.deptId = deptId;
        this.keyword = keyword;
        this.phone = phone;
        reload();
    }

    final void reload() {
        pageNo = 1;
        loadPage();
    }

    /**
     * Uses the current pageNo without changing it; pageNo moves only when rows arrive in
     * onHandlerResult.
     */
    final void loadPage() {
        if (pageHelper != null) {
            pageHelper.onDataStart(pageNo, 20);
        }
        // Elements 0 and 1 of getDate() are sent as the start and end of the date range.
        String[] range = dateType.getDate();
        AllotOperationApi
                .querySureArrivedList(3301, this, pageNo,
                        range[0], range[1], filterType, deptId, keyword, phone);
    }
}
