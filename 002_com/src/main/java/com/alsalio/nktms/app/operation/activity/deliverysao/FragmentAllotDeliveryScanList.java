/*
 * Shows the allot (dispatch batch) list in pages of 20 with pull-to-refresh and load-more, and
 * lets the user confirm dispatch of an allot. Requests go through AllotOperationApi with message
 * ids: 3301 returns a page of AllotBasicInfo, and 3302 reports whether a dispatch succeeded. The
 * results come back through onHandlerResult or onError. pageNum is the shared paging cursor:
 * resetAndReload sets it to 1, loadPage requests it, and each non-empty 3301 result moves it on by
 * one. Filters from setFilter and setSearchFilter, and a "refreshlistDelivery" broadcast, all lead
 * back to a reload.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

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
import com.alsalio.nktms.app.operation.activity.allot.allot_module.ModifyAllotActivity;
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

/**
 * 派车单表
 */
public class FragmentAllotDeliveryScanList extends BaseFragment {

    private UISwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ViewStateController loadingHelper;
    private ScanListAdapter adapter;

    /**
     * The next page to request, starting at 1. It moves on only after a non-empty page arrives.
     */
    private int pageNum = 1;
    private RefreshBroadcastReceiver refreshReceiver;

    final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "M/d HH:mm");
    /**
     * The query always covers the date range that this 30-day type yields; nothing shown here
     * changes it.
     */
    private SBDateType dateType = SBDateType.MONTH30;
    /**
     * The allot waiting for dispatch confirmation, kept so the 3302 result can update its status.
     */
    AllotBasicInfo selectedAllot;

    /**
     * The first argument of setFilter and setSearchFilter ends up here and is sent as a query
     * parameter.
     */
    private int startId;
    private int endId;
    public int filterType;

    public String searchText;
    public String searchTextSecond;
    /**
     * Never set in this class; it is passed to the query as it stands.
     */
    public String searchKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The null check keeps a second onViewCreated on the same instance from registering
        // another receiver.
        if (refreshReceiver == null) {
            registerRefreshReceiver();
        }
    }

    private void registerRefreshReceiver() {

        IntentFilter intent = new IntentFilter();
        // The receiver gets this fragment and reacts only to this action string.
        intent.addAction("refreshlistDelivery");
        refreshReceiver = new RefreshBroadcastReceiver(this);
        // Registered on mContext and removed in onDestroy, so it outlives the view and stays
        // active until the fragment is destroyed.
        mContext.registerReceiver(refreshReceiver, intent);
    }

    /**
     * Guards against never having registered and against a missing context.
     */
    private void unregisterRefreshReceiver() {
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
        swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this fragment, so rows can call back into it, for example to
        // dispatchAllot.
        adapter = new ScanListAdapter(this, getActivity());

        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));

        View stateView = view.findViewById(R.id.state_view);
        // The state controller switches between the list and the state view (loading, empty,
        // error). Its retry button reloads through ReloadListener.
        loadingHelper = new ViewStateController(swipeRefreshLayout, recyclerView);
        loadingHelper.init(stateView, stateView, (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        loadingHelper.setRetryOnclick(new ReloadListener(this));
        loadingHelper.setEmptyStateText("暂时没有数据");
    }

    /**
     * Checks the plate number, main driver name and main driver phone in that order. The first one
     * missing shows a toast and opens the allot editor; only a fully filled allot reaches the
     * confirmation dialog.
     */
    void dispatchAllot(AllotBasicInfo item) {
        if (TextUtils.isEmpty(item.plateNum)) {
            toastShow("未填写车辆");
            openModifyAllot(item.allotNum);

        } else if (TextUtils.isEmpty(item.driver1Name)) {
            toastShow("未填写主驾驶信息");
            openModifyAllot(item.allotNum);

        } else if (TextUtils.isEmpty(item.driver1Tel)) {
            toastShow("未填写主驾驶电话");
            openModifyAllot(item.allotNum);

        } else {
            // The allot is remembered here because the confirmation and the 3302 result both
            // arrive later.
            selectedAllot = item;
            DialogUtil.showDialog(getActivity(), "确定发车?", "发车后本批次将无法继续配载",
                    R.color.ui_black_4a4a4a, null, new AllotConfirmListener(this));
        }
    }

    private void openModifyAllot(String id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The editor is opened with a fromScanLoad flag set to true and the allot number under
        // "mAllotNum".
        params.put("fromScanLoad", true);
        params.put("mAllotNum", id);
        IntentUtil.redirectActivity(getActivity(), ModifyAllotActivity.class, params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHandlerResult(int msgId, Object result) {
        switch (msgId) {
            // Page result: the first page replaces the adapter's rows and later pages are
            // appended.
            case 3301:
                List<AllotBasicInfo> items = (List<AllotBasicInfo>) result;

                // An empty or null page ends paging without advancing pageNum. An empty first page
                // also clears the old rows.
                if (items == null || items.size() <= 0) {
                    if (pageNum == 1) {
                        adapter.clear();
                    }
                    loadingHelper.onDataEnd(0);
                    // This break skips the onDataEnd call below, so an empty page reports 0 only
                    // once.
                    break;
                } else {
                    if (pageNum == 1) {
                        adapter.setData(items);
                    } else {
                        adapter.addData(items);
                    }
                    // For example, a full first page of 20 rows is set, pageNum becomes 2 and
                    // onDataEnd(20) runs; the next load-more asks for page 2.
                    pageNum++;
                }
                loadingHelper.onDataEnd(items.size());

                break;
            case 3302:
                // Parses the text form of the result, so only a case-insensitive "true" counts as
                // success; null becomes "null" and counts as failure.
                boolean dispatched = Boolean.parseBoolean(String.valueOf(result));
                toastShow(dispatched ? "发车成功" : "发车失败");
                if (dispatched && selectedAllot != null) {
                    //刷新本页
                    resetAndReload();
                    // The reload above runs asynchronously, so marking the kept allot with status
                    // 3 and refreshing updates the current rows before the new first page arrives.
                    selectedAllot.setStatus(3);
                    if (adapter != null) {
                        adapter.refresh();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int msgId, String error, AsynEventException e) {
        // A page failure puts the list into its error state. A dispatch failure shows the server
        // message, or a generic one when that message is empty.
        switch (msgId) {
            case 3301:
                loadingHelper.onDataError();
                break;
            case 3302:
                if (TextUtils.isEmpty(error)) {
                    toastShow("操作失败");
                } else {
                    toastShow(error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the two ids and the type and reloads from page 1. Search texts set earlier stay in
     * effect.
     */
    public void setFilter(int organizationType, int siteId, int type) {
        this.startId = organizationType;
        this.endId = siteId;
        this.filterType = type;
        resetAndReload();
    }

    /**
     * Same as setFilter, but it also replaces both search texts. Null or empty texts are sent as
     * they are.
     */
    public void setSearchFilter(int organizationType, int siteId, String searchText, String searchTextSecond, int type) {
        this.startId = organizationType;
        this.endId = siteId;
        this.searchText = searchText;
        this.searchTextSecond = searchTextSecond;
        this.filterType = type;
        resetAndReload();
    }

    /**
     * Any change of filter or refresh restarts paging here, so a new query never appends to stale
     * pages.
     */
    final void resetAndReload() {
        pageNum = 1;
        loadPage();
    }

    final void loadPage() {
        // loadingHelper exists only after initViews, so a filter set before the view is created
        // still sends the request but skips the loading state.
        if (loadingHelper != null) {
            loadingHelper.onDataStart(pageNum, 20);
        }

        // getDate gives the start and end of the range as the first and second elements.
        String[] dates = dateType.getDate();
        AllotOperationApi.queryAllotList(3301, this, pageNum,
                dates[0], dates[1], startId, endId, searchText, searchTextSecond, filterType, searchKey);
    }

}
