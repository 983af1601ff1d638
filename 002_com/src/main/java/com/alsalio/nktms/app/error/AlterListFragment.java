/*
 * Paged list of altered-price orders with pull-to-refresh and load-more. requestPage marks a
 * request as running, informs the state controller, then calls the onRequestStart hook. Results
 * come back through onHandlerResult or onError, matched by requestId. Page 1 replaces the rows,
 * later pages append, and pageNo advances only when a page has items. A reload asked for while
 * loading is deferred through reloadPending. A broadcast receiver for "refreshlistAlter" is
 * registered when the view is created and unregistered in onDestroy.
 */
package com.alsalio.nktms.app.error;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.List;

/**
 * 异常改价  订单列表
 *
 */
public class AlterListFragment extends BaseFragment {
    /**
     * Paging and filter state; pageNo is the next page to ask for, starting at 1.
     */
    public int pageIndex = 0;
    public String keyword;
    public int pageNo = 1;
    public SBDateType dateType;
    /**
     * Only callbacks carrying this request code touch the list.
     */
    public int requestId = 1051;

    private ViewStateController stateHelper;

    private ErrorListAdapter listAdapter;

    private RefreshReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        registerRefreshReceiver();

    }

    private void initViews(View view){

        UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.errorlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.errorlist_recyclerview);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        listAdapter = new ErrorListAdapter(this, getActivity());
        recyclerView.setAdapter(listAdapter);

        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));

        View stateView = view.findViewById(R.id.state_view);

        // Switches between the list and the state view. The same state view fills both of the
        // first two view slots.
        stateHelper = new ViewStateController(swipeRefreshLayout, recyclerView);
        stateHelper.init(stateView,  stateView
                , (TextView)view.findViewById(R.id.reload_button)
                , (TextView)view.findViewById(R.id.btn_retry_request)
                , (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        stateHelper.setRetryOnclick(new PageStateListener(this));
        stateHelper.setEmptyStateText("暂时没有数据");

    }

    protected void onRequestStart() {

    }

    /**
     * True from requestPage until a callback with requestId arrives.
     */
    boolean loading;
    /**
     * Set when a reload is asked for while loading. Any number of such requests collapse into one
     * reload.
     */
    private boolean reloadPending;

    /**
     * Does not start a second request while one is running; it shows a toast instead. The
     * controller gets the current pageNo and 30, then onRequestStart runs; it is empty in this
     * class.
     */
    final void requestPage() {
        if(loading) {
            toastShow("正在请求中，请勿重复点击");
        } else {
            loading = true;
            stateHelper.onDataStart(pageNo, 30);
            onRequestStart();
        }

    }

    /**
     * A null current keyword is always replaced, even by null. A different non-null key replaces a
     * set one, but a null key does not. For example, with keyword "a", setKeyword(null) does
     * nothing, while with keyword null, setKeyword(null) still resets the query.
     */
    public void setKeyword(String key) {
        if(keyword == null ||
                (key != null && keyword != null && !key.equals(keyword))) {
            keyword = key;
            resetQuery();
        }
    }

    /**
     * The search reset uses MONTH60, unlike the activity's default of WEEKDAY.
     */
    private void resetQuery() {
        pageIndex = 0;
        dateType = SBDateType.MONTH60;

        reloadFirstPage();
    }

    @Override
    public void onHandlerResult(int requestCode, Object data) {

        if(requestCode == requestId) {
            // Cleared before reloadIfPending, so a pending reload can start at once instead of
            // being deferred again.
            loading = false;
            if(reloadIfPending()) return;

            // data must be a list of ErrorModifyOrderListBean or null; anything else throws at
            // this cast.
            List<ErrorModifyOrderListBean> alterOrders = (List<ErrorModifyOrderListBean>) data;
            if(alterOrders != null && alterOrders.size() > 0) {
                if(pageNo == 1) {
                    listAdapter.setList(alterOrders);
                } else {
                    listAdapter.appendList(alterOrders);
                }

                // After page 1 returns items, pageNo becomes 2. An empty page leaves it unchanged,
                // so the next load-more asks for the same page.
                pageNo += 1;
                stateHelper.onDataEnd(alterOrders.size());
            } else {
                // An empty first page clears stale rows; an empty later page keeps what is shown.
                if(pageNo == 1) {
                    listAdapter.clear();
                }
                stateHelper.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int requestCode, String errMsg, AsynEventException error) {
        super.onError(requestCode, errMsg, error);

        // pageNo is not advanced, so a retry asks for the same page again.
        if(requestCode == requestId) {
            loading = false;
            if(reloadIfPending()) return;
            stateHelper.onDataError();

            // The toast is shown only for a non-empty message.
            if(errMsg != null && errMsg.length() > 0) {
                toastShow(errMsg);
            }
        }
    }

    /**
     *  选中的条件改变
     */
    public void applyFilter(int pageIdx, SBDateType dateType) {
        // The filter is stored first, so a deferred reload later uses the newest values.
        this.pageIndex = pageIdx;
        this.dateType = dateType;
        // Always restarts from page 1. If a request is still running, page 1 is requested once it
        // returns.
        reloadFirstPage();
    }

    /**
     *  刷新第一页
     */
    public void reloadFirstPage() {
        // While loading, the reload is only recorded; reloadIfPending performs it when the running
        // request returns.
        if(loading) {
            reloadPending = true;
        } else {
            // A reload always restarts at page 1, which makes the next result replace the list.
            pageNo = 1;
            requestPage();
        }
    }

    /**
     * A reload asked for while a request was in flight drops that request's result and starts
     * page 1 with the current filter.
     */
    private boolean reloadIfPending() {
        if(!reloadPending) return false;
        // Cleared before reloading so that the new request's own result is not discarded as well.
        reloadPending = false;
        reloadFirstPage();
        return true;
    }

    /**
     *  数据绑定回调
     */
    protected void onBeanBound(ErrorModifyOrderListBean data) {

    }

    private void registerRefreshReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistAlter");

        // Removes a receiver left from an earlier view, so a recreated view does not leave two
        // registered.
        unregisterRefreshReceiver();
        refreshReceiver = new RefreshReceiver(this);
        // Registered when the view is created, replacing any earlier receiver, and unregistered in
        // onDestroy; these two calls must stay paired.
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

        // Balances the registration made in onViewCreated.
        unregisterRefreshReceiver();
    }
}
