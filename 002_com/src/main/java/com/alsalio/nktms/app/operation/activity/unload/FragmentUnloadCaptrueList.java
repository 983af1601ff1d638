/*
 * Shows a paged list of allots for unloading and sends the user either to a confirm step or to the
 * scan-unload screen. Queries go out through AllotOperationApi.queryAllotList: code 1000 for page
 * 1 and 1001 for later pages, with replies arriving in onHandlerResult or onError. Filter setters
 * and reloads all go through resetAndLoad, which restarts at page 1 and marks load-more requests
 * still in flight as stale. A receiver for the "refreshAllotArrived" action, which
 * UnloadCaptureActivity broadcasts after a successful commit, is registered once the view exists
 * and removed in onDestroy.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.content.Context;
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
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.lib.xbase.widget.ConfirmDialog;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class FragmentUnloadCaptrueList extends BaseFragment {
    private UISwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ViewStateController stateViewHelper;
    /**
     * 1-based page number sent with the next query. Page 1 replaces the adapter's rows and later
     * pages append to them.
     */
    private int pageIndex = 1;
    /**
     * Load-more requests (code 1001) not yet answered, and how many of them were overtaken by a
     * page-1 reload.
     */
    private int pendingMore;
    private int staleMore;
    /**
     * The status, category and date filters are sent with every query. setFilter leaves
     * numberFilter and orderNoFilter as they were, so an earlier number search stays in force
     * after a later setFilter call.
     */
    private int statusFilter;
    private int categoryFilter;
    private SBDateType dateType = SBDateType.WEEKDAY;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm");
    private UnloadAllotAdapter adapter;
    private String numberFilter;
    private String orderNoFilter;
    private AllotArrivedReceiver arrivedReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, which is used only for layout parameters;
        // the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runs after initViews, so a broadcast that triggers a reload finds the adapter and state
        // helper already built.
        registerArrivedReceiver();
    }

    private void initViews(View mainView) {
        refreshLayout = (UISwipeRefreshLayout) mainView.findViewById(R.id.orderlist_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        recyclerView = (RecyclerView) mainView.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new UnloadAllotAdapter(this, mContext);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new UnloadListRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new UnloadListLoadMoreListener(this));

        //错误状态
        View confirmTip = mainView.findViewById(R.id.state_view);
        stateViewHelper = new ViewStateController(refreshLayout, recyclerView);
        stateViewHelper.init(confirmTip, confirmTip, (TextView) mainView.findViewById(R.id.reload_button), (TextView) mainView.findViewById(R.id.btn_retry_request), (UIMaterialProgressDrawableImageView) mainView.findViewById(R.id.loading_view));

        stateViewHelper.setRetryOnclick(new UnloadListRetryListener(this));

        stateViewHelper.setEmptyStateText("暂时没有数据");
    }

    /**
     * The non-direct path: behaves like confirmUnload with direct set to false, so neither
     * analytics event is recorded.
     */
    public void unloadAllot(AllotModel allot, Context context) {
        confirmUnload(allot, context, false);
    }

    public void confirmUnload(final AllotModel allot, Context context, final boolean direct) {
        if (allot != null) {
            // A null allot is ignored. For status 3 a confirm dialog is built whose buttons hold
            // this fragment, the allot and the dialog. Any other status opens the scan screen at
            // once. The direct flag only picks which analytics event is logged.
            if (allot.status == 3) {
                if (direct) {
                    UmengEventUtils.getInstance().eventUnloadListPlanNumRunning();
                }
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setMessage("是否确认卸车？");
                dialog.setNegativeButton("取消", new UnloadCancelListener(this, dialog));
                dialog.setPositiveButton("确认", new UnloadConfirmListener(this, allot, dialog));
            } else {
                openCaptureActivity(allot.allotNum, allot.id);
                if (direct) {
                    UmengEventUtils.getInstance().eventUnloadListPlanNumArrived();
                }
            }

        }
    }

    private void openCaptureActivity(String allotNum, int allotId) {
        // The host activity starts the screen, so the 4097 result arrives at the activity's
        // onActivityResult, not this fragment's.
        UnloadCaptureActivity.startForResult(getActivity(), allotNum, allotId, 4097);
        UmengEventUtils.getInstance().eventUnloadScanItemScanUnload();
    }

    @Override
    public void onHandlerResult(int type, Object result) {
        switch (type) {
            // Result of the list query (code 1000, 1001 for a later page). pageIndex only advances on
            // a non-empty page, so after an empty page the next load-more asks for the same index
            // again.
            case 1001:
                // Each 1001 reply lowers pendingMore. If it was counted as stale by a reset, it is
                // dropped so an old page is never appended to the new list. Otherwise it falls
                // through to the 1000 handling. Example: with two load-mores in flight
                // (pendingMore 2), a filter change sets staleMore to 2, both replies are skipped,
                // and both counters end at 0.
                pendingMore--;
                if (staleMore > 0) {
                    staleMore--;
                    break;
                }
            case 1000:
                List allots = (List) result;
                if (allots != null && allots.size() > 0) {
                    if (pageIndex == 1) {
                        adapter.setData(allots);
                    } else {
                        adapter.addData(allots);
                    }
                    pageIndex++;
                    stateViewHelper.onDataEnd(allots.size());
                } else {
                    // An empty first page clears the rows left from the previous filter. An empty
                    // later page keeps the rows already shown.
                    if (pageIndex == 1) {
                        adapter.clear();
                    }
                    stateViewHelper.onDataEnd(0);
                }
                break;

            case 4098:
                // The capture screen opens only when both a non-empty number and a positive batch
                // id were stored. Both are then cleared so a later 4098 reply cannot open it
                // again. The list reloads from page 1 whether or not the screen opened.
                if (!TextUtils.isEmpty(pendingNumber) && pendingBatchId > 0) {
                    openCaptureActivity(pendingNumber, pendingBatchId);
                    pendingNumber = null;
                    pendingBatchId = 0;
                }
                resetAndLoad();

                break;
        }

    }

    @Override
    public void onError(int type, String errorMsg, AsynEventException e) {
        switch (type) {
            // Load-more errors follow the same stale rule: a failure for a superseded request
            // changes no view state.
            case 1001:
                pendingMore--;
                if (staleMore > 0) {
                    staleMore--;
                    break;
                }
            case 1000:
                stateViewHelper.onDataError();
                break;

            case 4098:
                // Clearing the pending target on failure keeps a later 4098 success from opening
                // the wrong allot.
                pendingNumber = null;
                pendingBatchId = 0;
                toastShow("操作失败");
                break;
        }
    }

    public void setFilter(int status, int category, SBDateType dateType) {
        this.statusFilter = status;
        this.categoryFilter = category;
        this.dateType = dateType;
        resetAndLoad();

    }

    /**
     * All-time search: the status filter is reset to 0, and the number and order filters set here
     * stay until this method is called again.
     */
    public void setAllTimeFilter(int category, String allotNO, String orderNO) {
        this.dateType = SBDateType.ALLTIME;
        this.statusFilter = 0;
        this.categoryFilter = category;
        this.numberFilter = allotNO;
        this.orderNoFilter = orderNO;
        resetAndLoad();

    }

    final void resetAndLoad() {
        pageIndex = 1;
        // Every load-more still unanswered now belongs to the old list, so all of them are marked
        // stale rather than only one.
        staleMore = pendingMore;
        loadPage();
    }

    final void loadPage() {
        // stateViewHelper is null until initViews runs, so a filter set before the view exists
        // still sends the query.
        if (stateViewHelper != null) {
            stateViewHelper.onDataStart(pageIndex, 20);
        }
        String[] time = dateType.getDate();
        // Only load-more requests are counted, because only 1001 replies go through the stale
        // check.
        if (pageIndex > 1) pendingMore++;
        AllotOperationApi.queryAllotList(pageIndex > 1 ? 1001 : 1000, this, pageIndex, time[0], time[1],
                statusFilter, categoryFilter, numberFilter, orderNoFilter);
    }

    private void registerArrivedReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshAllotArrived");
        // Any earlier receiver is removed first, so a second onViewCreated does not register the
        // same action twice.
        unregisterArrivedReceiver();
        arrivedReceiver = new AllotArrivedReceiver(this);
        if (mContext != null) {
            mContext.registerReceiver(arrivedReceiver, filter);
        }
    }

    private void unregisterArrivedReceiver() {
        if (arrivedReceiver != null && mContext != null) {
            mContext.unregisterReceiver(arrivedReceiver);
            arrivedReceiver = null;
        }

    }

    @Override
    public void onDestroy() {
        unregisterArrivedReceiver();
        super.onDestroy();
    }


    /**
     * Package-private target used by the 4098 handling, which reads these fields and then clears
     * them.
     */
    String pendingNumber;
    int pendingBatchId;
}
