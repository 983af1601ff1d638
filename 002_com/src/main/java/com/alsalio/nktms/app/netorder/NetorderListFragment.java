/*
 * Loads net orders page by page into a swipe-refresh recycler list. It works either as a list
 * filtered by type, status and a 90-day date range, or as a search by intent number and consignor
 * name and phone, chosen once from its arguments. pageIndex links loading and reply handling:
 * resetPage rewinds it to 1, each non-empty reply advances it, and page 1 replaces the adapter's
 * rows while later pages append. Each list request gets a fresh reply code, so replies to
 * superseded requests are dropped. acceptOrder verifies an order with the server before opening
 * the accept screen.
 */
package com.alsalio.nktms.app.netorder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.http.response.NetorderModel;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NetorderListFragment extends BaseFragment{

    private NetorderListAdapter listAdapter;
    private ViewStateController pageHelper;

    private Date startDate, endDate;
    private int type = 0;
    private int status = 0;
    private int pageIndex = 1;
    /**
     * The page size is sent with every request and passed to the state controller.
     */
    private final int pageSize = 20;

    // Each list load gets its own reply code above this base; only the latest one is handled.
    private static final int LIST_CODE_BASE = 0x10000;
    /**
     * Incremented before each list request, so LIST_CODE_BASE plus its value always names the
     * newest one.
     */
    private int listRequestSeq = 0;

    /**
     * Set from the arguments when the view is created. In search mode, type and status stay 0 and
     * are not sent.
     */
    private boolean isSearch = false;
    private String intentNo;
    private String consignorName;
    private String consignorPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_netorder_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Arguments are read after the views exist, because resetPage starts the first load at
        // once and reports to pageHelper.
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if(args != null){
            // getBoolean defaults to false, so arguments without "isSearch", such as those from
            // NetorderListActivity, give list mode.
            isSearch = args.getBoolean("isSearch");
            if(isSearch){
                intentNo = args.getString("intentNo");
                consignorName = args.getString("consignorName");
                consignorPhone = args.getString("consignorPhone");
            }else{
                status = args.getInt("status");
                type = args.getInt("type");
            }
        }
        initDateRange();
        resetPage();
    }

    // query range: from the start of the day 90 days ago to the end of today
    private void initDateRange() {
        // Example: on any day, endDate is that day at 23:59:59 and startDate is 90 days earlier at
        // 00:00:00, covering 91 calendar days. The range is computed only here, so reloads keep
        // it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = calendar.getTime();
    }

    private void initViews(View container) {
        RecyclerView recyclerView = null;
        UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) container.findViewById(R.id.netorder_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        recyclerView = (RecyclerView) container.findViewById(R.id.netorder_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        listAdapter = new NetorderListAdapter(this, getActivity());
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));

        View rootView = container.findViewById(R.id.state_view);
        pageHelper = new ViewStateController(refreshLayout,recyclerView);
        pageHelper.init(rootView,
                rootView,
                (TextView) container.findViewById(R.id.reload_button),
                (TextView) container.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) container.findViewById(R.id.loading_view));

        pageHelper.setRetryOnclick(new StateRetryListener(this));
        pageHelper.setEmptyStateText("暂时没有数据");
    }

    /**
     * Rewinding to page 1 makes the next reply replace the adapter's rows instead of appending to
     * them.
     */
    final void resetPage(){
        pageIndex = 1;
        loadPage();
    }

    final void loadPage(){
        if(pageHelper != null){
            // The controller is told which page is loading before the request goes out.
            pageHelper.onDataStart(pageIndex, pageSize);
        }
        // Example: the third load sends code 0x10003. If a reset then sends 0x10004, a late reply
        // to 0x10003 is dropped, so old page data is never appended to the new page 1 and never
        // advances pageIndex.
        listRequestSeq++;
        if(isSearch){
            NetorderModule.searchNetorderByParams(this, intentNo, consignorName, consignorPhone, pageIndex, pageSize, LIST_CODE_BASE + listRequestSeq);
        }else{
            NetorderModule.getNetorderList(this, type, status, startDate, endDate, pageIndex, pageSize, LIST_CODE_BASE + listRequestSeq);
        }
    }

    // -1 keeps the current value but still reloads the list
    public void setType(int type){
        // Example: with type 2, setType(2) does nothing, setType(1) stores 1 and reloads, and
        // setType(-1) reloads with type 2 kept.
        if(this.type != type){
            if(type != -1){
                this.type = type;
            }
            resetPage();
        }
    }

    public void setStatus(int status){
        if(this.status != status){
            if(status != -1){
                this.status = status;
            }
            resetPage();
        }
    }

    @Override
    public void onHandlerResult(int code, Object result) {
        super.onHandlerResult(code, result);
        // Codes at or above LIST_CODE_BASE belong to list loads. Every one but the newest is
        // ignored, and the newest is mapped onto the 0x1001 case.
        if (code >= LIST_CODE_BASE) {
            if (code != LIST_CODE_BASE + listRequestSeq) {
                return;
            }
            code = 0x1001;
        }
        switch (code) {
            case 0x1001://获取网单列表
                if (result != null && result instanceof List) {
                    List<NetorderModel> netorders = (List<NetorderModel>) result;
                    if(netorders.isEmpty()){
                        showEmpty();
                    }else{
                        // Example: a first reply of 20 rows replaces the list and moves pageIndex
                        // to 2. A following reply of 5 rows is appended and moves it to 3.
                        if(pageIndex == 1){
                            listAdapter.setData(netorders);
                        }else{
                            listAdapter.appendData(netorders);
                        }
                        pageIndex++;
                        pageHelper.onDataEnd(netorders.size());
                    }
                }else{
                    // A null or non-list result is treated as empty.
                    showEmpty();
                }
                break;
            case 0x1002:
                dimissProgressDialog();
                if(result != null && Boolean.parseBoolean(result.toString())){
                    openAccept();
                }else{
                    toastShow("检验失败");
                }
                break;
        }
    }

    private void showEmpty() {
        // Only page 1 clears the rows. An empty later page keeps what is shown and tells the
        // controller that zero rows arrived.
        if(pageIndex == 1){
            listAdapter.clearData();
        }
        pageHelper.onDataEnd(0);
    }

    @Override
    public void onError(int code, String message, AsynEventException exception) {
        super.onError(code, message, exception);
        // Stale list errors are dropped the same way as stale results, so an old failure cannot
        // mark the current load as failed.
        if (code >= LIST_CODE_BASE) {
            if (code != LIST_CODE_BASE + listRequestSeq) {
                return;
            }
            code = 0x1001;
        }
        switch (code) {
            case 0x1001://获取列表
                pageHelper.onDataError();
                if (message != null && message.length() > 0) {
                    toastShow(message);
                }
                break;
            case 0x1002:
                dimissProgressDialog();
                if(!TextUtils.isEmpty(message)){
                    toastShow(message);
                }else{
                    toastShow("检验失败");
                }
                // After a failed verification, the list restarts from page 1.
                resetPage();
                break;
        }
    }

    /**
     * The order chosen for acceptance, kept from acceptOrder until the verify reply so openAccept
     * knows which id to pass.
     */
    private NetorderModel selectedOrder;

    void acceptOrder(NetorderModel netorder) {
        BaseActivity activity = getBaseActivity();
        // Nothing happens when the host activity is gone or finishing, so no progress dialog is
        // shown on a closing screen.
        if(activity != null && !activity.isFinishing()){
            selectedOrder = netorder;
            showProgressDialog("正在获取受理信息...");
            NetorderModule.verifyAccept(this, selectedOrder.getIntentNumber(), 0x1002);
        }
    }

    private void openAccept() {
        // The host activity is the launcher, with request code 1, which NetorderListActivity's
        // onActivityResult treats as a finished accept.
        com.alsalio.nktms.ui.activity.order.pre.NetorderAcceptActivity.startNetorderAcceptForResult(getActivity(), selectedOrder.getId(), 1);
    }

}
