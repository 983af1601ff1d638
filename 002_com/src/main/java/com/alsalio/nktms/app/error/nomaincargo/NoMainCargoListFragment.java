/*
 * Loads the paged no-owner cargo list through ImageUploader into a swipe-refresh RecyclerView,
 * with the request reply routed back by task id 4097. Pull-to-refresh, load-more, retry and the
 * "refreshNoMainCargoList" broadcast are all wired to listener classes given this fragment. pageNo
 * is shared state: reload resets it to 1, loadPage requests that page with the filter from
 * setFilter, and a non-empty reply replaces rows on page 1 or appends them on later pages before
 * advancing pageNo. Cancelling a report asks for confirmation, sends task 51004 and reloads on
 * success.
 */
package com.alsalio.nktms.app.error.nomaincargo;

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
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntity;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

public class NoMainCargoListFragment extends BaseFragment {

    private NoMainCargoAdapter adapter;
    /**
     * The next page to request. It advances only after a non-empty reply, so a failed or empty
     * load asks for the same page again.
     */
    private int pageNo = 1;
    private ViewStateController pagedList;
    DisplayImageOptions imageOptions;
    int configId;


    /**
     * Null until setFilter runs; loadPage dereferences it, so setFilter must come before any load.
     */
    private SBDateType dateType;
    private int statusCode;
    private RefreshReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nomain_cargo_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // 组件初始化
        initViews(view);
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshNoMainCargoList");
        // Dropping the previous receiver first keeps a recreated view from leaving two receivers
        // registered.
        unregisterReceiver();
        refreshReceiver = new RefreshReceiver(this);
        // The receiver is registered on the context, replacing an earlier one, and released in
        // onDestroy.
        mContext.registerReceiver(refreshReceiver, filter);
    }

    private void unregisterReceiver() {
        if (refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void initViews(View view) {
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        this.configId = UserConfig.getInstance().getConfigId();
        UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        // Items are laid out in a vertical list.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NoMainCargoAdapter(this, getActivity());
        recycler.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
        View stateView = view.findViewById(R.id.state_view);
        // The controller links the refresh layout and the list with the empty, error, retry and
        // loading views for page-state display.
        this.pagedList = new ViewStateController(swipeRefreshLayout, recycler);
        pagedList.init(stateView, stateView, (TextView) view.findViewById(R.id.reload_button), (TextView) view.findViewById(R.id.btn_retry_request), (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        pagedList.setRetryOnclick(new PageStateListener(this));
        pagedList.setEmptyStateText("暂时没有数据");
    }


    /**
     * 确认取消上报对话框
     */
    void showCancelDialog(final long dataId) {
        // The confirm listener receives the dialog and the record id, so confirming can close the
        // dialog and cancel that record.
        final CommonDialog dialog = new CommonDialog(mContext, true);
        dialog.setMessage("确认取消上报？");
        dialog.setType(4);
        dialog.setPositiveButton("确认", new CancelDialogListener(this, dialog, dataId));
        dialog.show();
    }

    /**
     * 打开取消认领页面
     */
    void openClaimCancel(NoMainCargoEntity item){
        HashMap<String, Object> param = new HashMap<>();
        // The target screen receives the record id and its order number under these keys.
        param.put("dataId", item.id);
        param.put("orderNo", item.orderNum);
        IntentUtil.redirectActivity(mContext, CargoClaimCancleActivity.class, param);
    }

    /**
     * 取消上报
     */
    final void cancelClaim(long dataId) {
        // The progress dialog opened here is dismissed on both the result and the error path of
        // task 51004.
        showProgressDialog("操作中...");
        ImageUploader.getInstance().cancelClaim(dataId, 51004, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int taskId, Object results) {
        switch (taskId) {
            case 4097:
                // The cast assumes the uploader delivers a list of NoMainCargoEntity for task
                // 4097.
                List<NoMainCargoEntity> list = (List<NoMainCargoEntity>) results;
                // e.g. page 1 with 20 rows calls setData, pageNo becomes 2 and 20 is reported;
                // then a page of 5 rows is appended and pageNo becomes 3.
                if (list != null && list.size() > 0) {
                    // 设置当前展示页
                    if (pageNo == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.addData(list);
                    }
                    pageNo++;
                    pagedList.onDataEnd(list.size());
                } else {
                    // An empty first page clears rows left by the previous filter, while an empty
                    // later page keeps the rows already shown.
                    if (pageNo == 1) {
                        adapter.clear();
                    }
                    pagedList.onDataEnd(0);
                }
                break;
            case 51004:
                dimissProgressDialog();
                Boolean result = (Boolean) results;
                // A null and a false reply both count as failure.
                if (result != null && result) {
                    toastShow("取消上报成功");
                    reload();
                } else {
                    toastShow("取消上报失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int taskId, String errorMessage,AsynEventException errorEvent) {
        switch (taskId) {
            case 4097:
                // A list failure puts the controller in its error state and leaves pageNo
                // unchanged, so a retry asks for the same page.
                pagedList.onDataError();
                break;
            case 51004:
                dimissProgressDialog();
                break;
            default:
                break;
        }
        // Any task's non-empty server message is toasted after the task-specific handling.
        if (!TextUtils.isEmpty(errorMessage)) {
            toastShow(errorMessage);
        }
    }

    /**
     * 设置过滤条件和重载数据
     */
    public void setFilter(SBDateType dateType, int statusCode) {
        this.dateType = dateType;
        this.statusCode = statusCode;
        // Changing the filter always restarts from page 1.
        reload();
    }

    /**
     * 重载页面
     */
    final void reload() {
        // Resetting to page 1 makes the reply replace the adapter data instead of appending to it.
        pageNo = 1;
        loadPage();
    }

    /**
     * 加载页面
     */
    final void loadPage() {
        // The controller is null until initViews runs; the request is still sent without it.
        if (pagedList != null) {
            // 20 is the page size given to the controller for this page.
            pagedList.onDataStart(pageNo,20);
        }
        String[] dates = dateType.getDate();
        // The first two entries of the date type's getDate() go in as the date arguments, followed
        // by the status code and page number.
        ImageUploader.getInstance().loadNoMainCargoList(dates[0], dates[1], statusCode, pageNo, this, 4097);
    }
}
