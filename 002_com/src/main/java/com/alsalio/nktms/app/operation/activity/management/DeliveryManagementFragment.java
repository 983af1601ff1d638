/*
 * Shows a paged, pull-to-refresh list of delivery records filtered by status, date range and an
 * optional search text or key. A filter change or refresh resets pageIndex to 1 and calls
 * loadPage, which asks OperationApi for that page under tag 4097. onHandlerResult then replaces or
 * appends the returned rows, advances pageIndex and tells ViewStateController how many rows
 * arrived. While its view exists, the fragment also listens for the "refreshlistmanager" broadcast
 * that is sent after a successful release.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 放货管理列表
 */
public class DeliveryManagementFragment extends BaseFragment {

    private ViewStateController pagerHelper;

    private DeliveryAdapter pageAdapter;
    private RefreshBroadcastReceiver refreshBroadcastReceiver;

    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    private int state;
    private SBDateType dateType;
    private String searchkey;
    private String searchText;
    /**
     * Cached once per view creation, so openInstructions uses the permission as it stood when the
     * list was built.
     */
    private boolean PERMISSION;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistmanager");
        // Any earlier receiver is unregistered before a new one is created, so a recreated view
        // does not add a second registration.
        unregisterReceiver();
        refreshBroadcastReceiver = new RefreshBroadcastReceiver(this);
        mContext.registerReceiver(refreshBroadcastReceiver, filter);
    }

    private void unregisterReceiver() {
        if (refreshBroadcastReceiver != null && mContext != null)
            mContext.unregisterReceiver(refreshBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onViewCreated.
        unregisterReceiver();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerReceiver();
    }

    private void initViews(final View view) {
        //初始化
        PERMISSION = AppConfig.getInstance().hasDeliveryPermission();

        final UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        pageAdapter = new DeliveryAdapter(this, getActivity());
        recyclerView.setAdapter(pageAdapter);

        //下拉刷新Listener
        refreshLayout.setOnRefreshListener(new OnRefreshListener(this));

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(this));
        //初始化分页
        View stateCoverView = view.findViewById(R.id.state_view);
        pagerHelper = new ViewStateController(refreshLayout, recyclerView);
        pagerHelper.init(stateCoverView,
                stateCoverView,
                (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        pagerHelper.setRetryOnclick(new StateRetryListener(this));
        pagerHelper.setEmptyStateText("暂时没有数据");


    }

    /**
     * 设置物流状态以及时间查询维度
     **/
    public void setStatusAndDate(int currentStatus, SBDateType dateType) {
        // Stores the filter without loading, so a host can set it before the view exists. The
        // first request comes from a later refresh.
        this.state = currentStatus;
        this.dateType = dateType;
    }


    /**
     * 设置查询条件
     **/
    public void setSearchFilter(int stype, String skey) {

        // Only one search field is sent at a time. stype 0 fills searchText and clears searchkey,
        // and any other stype does the reverse. The list then reloads from page 1.
        if (stype == 0) {
            searchText = skey;
            searchkey = null;
        } else {
            searchText = null;
            searchkey = skey;
        }
        onRefreshRequested();
    }

    //进入即放货详情/操作
    final void openInstructions(int oid, String onu) {

        // Uses the same permission gate and extras as DeliveryExplainFragment, but reads the
        // cached PERMISSION field instead of AppConfig.
        if (!PERMISSION) {
            toastShow("没放货权限，请开通");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", oid);
            map.put("number", onu);
            IntentUtil.redirectActivity(mContext, DeliveryInstructionsActivity.class, map);
        }
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        switch (what) {
            case 4097:

                List list = (List) object;
                // Example: with pageIndex 1 and 20 rows returned, the adapter data is replaced,
                // pageIndex becomes 2 and onDataEnd receives 20.
                if (list != null && list.size() > 0) {
                    if (pageIndex == 1) {
                        pageAdapter.setData(list);
                    } else {
                        pageAdapter.addData(list);
                    }
                    pageIndex = pageIndex + 1;
                    pagerHelper.onDataEnd(list.size());
                } else {
                    // An empty first page clears old rows, so a new filter never shows stale
                    // results. An empty later page keeps the rows already shown and reports 0.
                    if (pageIndex == 1) {
                        pageAdapter.clear();
                    }
                    pagerHelper.onDataEnd(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
        switch (what) {
            case 4097:
                // Errors leave pageIndex unchanged, so a retry requests the same page again.
                pagerHelper.onDataError();
                break;
            default:
                break;
        }
    }

    //设置筛选条件并重新加载
    public void applyFilter(SBDateType type, int state, String orderNumber, String searchKey) {
        this.dateType = type;
        this.state = state;
        this.searchText = orderNumber;
        this.searchkey = searchKey;
        onRefreshRequested();
    }


    final void onRefreshRequested() {

        pageIndex = 1;
        loadPage();
    }

    final void loadPage() {
        // onDataStart gets the page index and a page size of 20. dateType must be set by this
        // point, because its two date strings become the range bounds of the request.
        if (pagerHelper != null)
            pagerHelper.onDataStart(pageIndex, 20);
        String[] dateArrays = dateType.getDate();
        OperationApi.getDeliveryList(4097, this, pageIndex, dateArrays[0], dateArrays[1], state, searchText, searchkey);
    }

}
