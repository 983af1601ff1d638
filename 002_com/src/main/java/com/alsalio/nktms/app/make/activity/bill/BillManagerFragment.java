/*
 * Shows a paged list of waybills filtered by source, transit status and date range, with an amount
 * summary bar below the list. onViewCreated builds the filter bar and the list, posts the first
 * loadBills 50 ms later, and registers a "refreshlist" broadcast receiver that onDestroy
 * unregisters. The refresh, load-more, retry, filter and receiver listeners each receive this
 * fragment, and the filter fields and pageIndex are package-private so those same-package classes
 * can reach them. loadBills sends request type 4097 with page size 10. onHandlerResult replaces or
 * appends rows depending on pageIndex, and advances pageIndex after each non-empty page.
 */
package com.alsalio.nktms.app.make.activity.bill;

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
import com.alsalio.nktms.app.make.api.OrderApi;
import com.alsalio.nktms.app.make.entity.OrderSummaryModel;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.List;

/**
 * 运单管理的fragment
 */
public class BillManagerFragment extends BaseFragment {

    //筛选条件

    SourceOption fromSource = new SourceOption(0, "全部来源");
    /**
     * UNKONWN has transitStatus 0, which the query receives as "all statuses".
     */
    BillType billType = BillType.UNKONWN;
    /**
     * getDate() must return at least two entries, used as the start and end of the range in
     * loadBills.
     */
    SBDateType dateType = SBDateType.TODAY;
    /**
     * One-based page to request next. A value of 1 means the next result replaces the list instead
     * of appending to it.
     */
    int pageIndex = 1;

    //UI控件

    private UISwipeRefreshLayout refreshLayout;
    private ViewStateController listStateHelper;
    private ViewGroup contentView;
    private FlexboxLayout bottomLayout;
    TextView fromText,typeText,timeText;

    private BillListAdapter adapter;

    /********************************* fragment 生命周期 **************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (ViewGroup) findView(view, R.id.bill_content);
        bottomLayout = (FlexboxLayout) findView(view, R.id.billmanager_bottom) ;
        initFilterViews(view);
        initListView();
        //下一帧主动触发
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBills();
            }
        }, 50);
        registerRefreshReceiver();
    }


    /**
     * Kept so a later register or onDestroy can unregister the same instance.
     */
    private RefreshListReceiver refreshReceiver;

    /**
     * Unregisters any earlier receiver before creating a new one, so a second onViewCreated does
     * not leave two receivers listening for "refreshlist".
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshlist");
        unregisterRefreshReceiver();
        refreshReceiver = new RefreshListReceiver(this);
        context.registerReceiver(refreshReceiver, intentFilter);
    }

    private void unregisterRefreshReceiver() {
        if (context != null && refreshReceiver != null)
            context.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so broadcasts stop reaching this fragment
        // once it is destroyed.
        unregisterRefreshReceiver();
    }

    private void initListView() {
        // Inflates the list layout straight into bill_content (attachToRoot true), which is why
        // the lookups below search contentView.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_order_search_result, contentView, true);
        refreshLayout = (UISwipeRefreshLayout) contentView.findViewById(R.id.orderlist_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.make_ui_blue, R.color.make_ui_blue_light);
        RecyclerView recyclerview = (RecyclerView) refreshLayout.findViewById(R.id.orderlist_recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BillListAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OrderItemClickListener(this));

        refreshLayout.setOnRefreshListener(new BillRefreshListener(this));

        refreshLayout.setOnLoadMoreListener(new BillLoadMoreListener(this));
        View emptyView = contentView.findViewById(R.id.state_view);

        listStateHelper = new ViewStateController(refreshLayout, recyclerview);
        listStateHelper.init(emptyView, emptyView, (TextView) contentView.findViewById(R.id.reload_button),
                (TextView) contentView.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) contentView.findViewById(R.id.loading_view));
        listStateHelper.setRetryOnclick(new ReloadListener(this));
    }


    /**
     * 加载运单数据
     */
    final void loadBills() {
        // The page size 10 here must match the 10 passed to queryOrderList, or the state helper
        // misjudges whether more pages exist.
        listStateHelper.onDataStart(pageIndex, 10);
        String[] dates = dateType.getDate();
        // The answer returns through onHandlerResult or onError with type 4097. A source id of 0
        // and a status of 0 select everything.
        OrderApi.getInstance().queryOrderList(fromSource.id, billType.transitStatus, dates[0], dates[1], pageIndex, 10, this, 4097);
    }

    @Override
    public void beforeHandlerMessage(int type) {
        super.beforeHandlerMessage(type);

        // Stops the pull-to-refresh spinner before any result or error is handled. The null check
        // covers callbacks arriving before initListView has run.
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }

    }

    /**
     * 初始化各种选项
     */
    private void initFilterViews(View parent) {
        fromText = (TextView) findView(parent,R.id.bill_from);
        typeText = (TextView) findView(parent,R.id.bill_type);
        final View fromView = findView(parent, R.id.select_left_from);
        final View typeView = findView(parent, R.id.select_mid);
        final View timeView = findView(parent, R.id.select_right);
        timeText = (TextView) findView(parent,R.id.bill_time);
        // Each of the three tap areas gets a listener holding this fragment and its own view.
        fromView.setOnClickListener(new SourceFilterClickListener(this, fromView));
        typeView.setOnClickListener(new TypeFilterClickListener(this, typeView));
        timeView.setOnClickListener(new DateFilterClickListener(this, timeView));

    }


    @Override
    public void onHandlerResult(int type, Object result) {
        switch (type) {
            case 4097:
                // A null result leaves the list, the summary bar and the state helper untouched.
                if (result != null) {
                    List orders = null;
                    // The result is either an Object[] holding the order list plus an
                    // OrderSummaryModel, or a bare List. The summary bar is only refilled in the
                    // array form.
                    if (result instanceof Object[]) {
                        Object[] objects = (Object[]) result;
                        orders = (List) objects[0];
                        OrderSummaryModel summary = (OrderSummaryModel) objects[1];
                        //填充金额
                        OrderSummaryBinder.bind(bottomLayout, summary);
                    } else {
                        orders = (List) result;
                    }

                    // Example: page 1 returns 10 rows, so setData runs, the bar is shown,
                    // pageIndex becomes 2 and onDataEnd(10) runs. Page 2 then returns 3 rows, so
                    // addData runs and pageIndex becomes 3.
                    if (orders != null && orders.size() > 0) {
                        if (pageIndex == 1) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            adapter.setData(orders);
                        } else {
                            adapter.addData(orders);
                        }
                        pageIndex++;
                        listStateHelper.onDataEnd(orders.size());
                    } else {
                        // An empty first page clears the old rows and hides the summary bar. An
                        // empty later page keeps the rows already shown.
                        if (pageIndex == 1) {
                            adapter.clear();
                            bottomLayout.setVisibility(View.GONE);
                        }
                        listStateHelper.onDataEnd(0);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int type, String reason, AsynEventException exception) {
        super.onError(type, reason, exception);
        switch (type) {
            case 4097:
                // pageIndex is not changed, so a retry asks for the same page again. A toast
                // appears only for a non-empty reason.
                listStateHelper.onDataError();
                if (reason != null && reason.length() > 0)
                    showToast(reason);
                break;
        }
    }
}
