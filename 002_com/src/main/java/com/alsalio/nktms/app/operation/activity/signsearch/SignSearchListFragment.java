/*
 * Loads a paged sign-off list with OperationApi.querySignOffList under request code 0x1001 and
 * shows it in a RecyclerView with a summary bar. Callers set the filters through searchByDate or
 * searchByEntity. Both call setFilters and then loadData. pageNo is the next page to request and
 * advances only when a page returns items. While the fragment lives, a receiver for
 * "refreshlistSighOff" is registered, the action the detail screen broadcasts after a cancel.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.app.operation.entity.IntentEntitySearch;
import com.alsalio.nktms.http.response.SignOffSummaryEntity;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignSearchListFragment extends BaseFragment {

    private String orderNumber;
    private int consigneeId;
    private int operatorId;
    private int sourceStationId;
    private String startTimeText;
    private String endTimeText;
    private List<Integer> orderTypes;
    private int receiveType;

    private FlexboxLayout summaryLayout;
    private ViewStateController pageHelper;
    private SignSearchAdapter adapter;
    private RefreshReceiver refreshReceiver;

    /**
     * Next page to request. At 1, the next result replaces the list instead of appending to it.
     */
    private int pageNo = 1;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());;
    /**
     * Appended to the yyyy-MM-dd text so the range covers whole days.
     */
    String startSuffix = " 00:00:00";
    String endSuffix = " 23:59:59";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    private void registerRefreshReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistSighOff");
        refreshReceiver = new RefreshReceiver(this);
        // Registered on mContext in onViewCreated and unregistered in onDestroy. The null checks
        // cover a fragment destroyed before its view was created.
        mContext.registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver(){
        if(refreshReceiver != null && mContext != null){
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        registerRefreshReceiver();
        initViews(rootView);
    }

    private void initViews(View rootView) {
        UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) rootView.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.orderlist_recyclerview);
        summaryLayout = (FlexboxLayout)rootView.findViewById(R.id.billmanager_bottom);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        adapter = new SignSearchAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(SignSearchListFragment.this));
        swipeRefreshLayout.setOnLoadMoreListener(new LoadMoreListener(SignSearchListFragment.this));

        View stateView = rootView.findViewById(R.id.state_view);

        // pageHelper is given the swipe layout, the list and the state views. loadData and the
        // result handlers report each request's start, end and error to it.
        pageHelper = new ViewStateController(swipeRefreshLayout, recyclerView);
        pageHelper.init(stateView, stateView,
                (TextView) rootView.findViewById(R.id.reload_button),
                (TextView) rootView.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) rootView.findViewById(R.id.loading_view));
        pageHelper.setRetryOnclick(new PageStateListener(this));
        pageHelper.setEmptyStateText("暂时没有数据");
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case 0x1001:
                List entities;
                // The result is either an Object[] of {list, summary}, which also refreshes the
                // summary bar, or a bare list.
                if (result instanceof Object[]) {
                    Object[] params = (Object[])result;
                    entities = (List) params[0];
                    SignOffSummaryEntity summaryEntity = (SignOffSummaryEntity)params[1];

                    SummaryViewBinder.bind(summaryLayout, summaryEntity);
                } else {
                    entities = (List) result;
                }

                if (entities != null && entities.size() > 0) {
                    // Page 1 replaces the items and shows the summary; later pages append. pageNo
                    // advances only here, so an empty page never skips ahead.
                    if (pageNo == 1) {
                        adapter.setItems(entities);
                        summaryLayout.setVisibility(View.VISIBLE);
                    } else {
                        adapter.addItems(entities);
                    }
                    pageNo++;
                    pageHelper.onDataEnd(entities.size());
                } else {
                    // An empty first page clears old items and hides the summary. An empty later
                    // page keeps what is already shown.
                    if (pageNo == 1) {
                        adapter.clearItems();
                        summaryLayout.setVisibility(View.GONE);
                    }
                    pageHelper.onDataEnd(0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {
        switch (what){
            // Only failures of the list request reach pageHelper; other request codes are ignored.
            case 0x1001:
                pageHelper.onDataError();
                break;
            default:break;
        }
    }


    final void resetAndLoad() {
        // Starts over from page 1 with the filters already set.
        pageNo = 1;
        loadData();
    }


    final void loadData() {
        if (pageHelper != null) {
            // pageHelper is told a load of page pageNo has started before the request goes out;
            // the check covers calls made before initViews.
            pageHelper.onDataStart(pageNo, 20);
        }

        OperationApi.querySignOffList(0x1001, this, pageNo,
                startTimeText,
                endTimeText,
                receiveType,
                operatorId,
                sourceStationId,
                consigneeId,
                orderNumber,
                orderTypes
        );
    }

    public void searchByDate(Date startDate,
                             Date endDate,
                             int receiveType,
                             int pageNo) {
        // Uses the given page number as is, and clears operator, station and consignee to 0 and
        // order number and order types to null.
        this.pageNo = pageNo;

        setFilters(startDate, endDate, receiveType,
                0, 0, 0, null, null);
        loadData();
    }

    public void searchByEntity(IntentEntitySearch entity) {
        // Always starts at page 1 and takes every filter from the entity.
        pageNo = 1;

        setFilters(
                entity.startTime,
                entity.endTime,
                entity.receiveType,
                entity.operatorId,
                entity.sourceStationId,
                entity.consigneeId,
                entity.orderNumber,
                entity.orderType
        );
        loadData();
    }

    public void setFilters(Date startTime,
                           Date endTime,
                           int receiveType,
                           int operatorId,
                           int sourceStationId,
                           int consigneeId,
                           String orderNumber,
                           List<Integer> orderTypes) {
        // Only the day of each Date is kept: start becomes "yyyy-MM-dd 00:00:00" and end
        // "yyyy-MM-dd 23:59:59", whatever time the Date held.
        this.startTimeText = dateFormat.format(startTime);
        this.startTimeText += startSuffix;

        this.endTimeText = dateFormat.format(endTime);
        this.endTimeText += endSuffix;

        this.receiveType = receiveType;
        this.operatorId = operatorId;
        this.sourceStationId = sourceStationId;
        this.consigneeId = consigneeId;
        this.orderNumber = orderNumber;
        this.orderTypes = orderTypes;
    }
}
