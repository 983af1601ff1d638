/*
 * Lists NoMainCargoEntity records fetched through ErrorModule for the date range and status handed
 * to requestApiData, twenty per page. Pull-to-refresh restarts at page one and load-more fetches
 * the next page. Results and failures return through onHandlerResult and onError, keyed by request
 * code: 4097 for the list request and WHAT_CANCEL_REPORT for the cancel-report call. When the edit
 * permission is on, each row offers claim, cancel-claim or cancel-report actions depending on its
 * status and on whether the current user reported or claimed it. A broadcast with action
 * "refreshNoMainCargoList", or a successful cancel report, reloads the first page.
 */
package com.alsalio.nktms.ui.fragment.derelict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.NoMainCargoEntity;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.derelict.ActivityNoMainCargoDetail;
import com.alsalio.nktms.ui.activity.derelict.CargoClaimActivity;
import com.alsalio.nktms.ui.activity.derelict.CargoClaimCancelActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 无主货-列表页面
 */


public class NoMainCargoListFragment extends BaseFragment {

    /**
     * Shared by every row's image load; initView builds it with memory and disc caching enabled.
     */
    private DisplayImageOptions options;
    /**
     * Supplies the start and end strings read as date[0] and date[1] in refreshData. Only
     * requestApiData sets it, so requestApiData must run before any refresh, load-more or retry
     * path.
     */
    private SBDateType mDateType;
    private DeliManagementAdapter mBaseAdapter;
    /**
     * Read once in initView and compared with each row's applyEid and claimEid to decide which
     * action buttons that row shows.
     */
    private int userEid ;
    private RefreshReceiver refreshReceiver;
    /**
     * Next page to request. rereshDataFirstPage resets it to 1, and only a non-empty list result
     * increments it, so after an empty page the next load-more asks for the same page again.
     */
    private int page = 1;      //当前页码
    private ViewStateController mViewStateController;
    /**
     * Request code that separates cancel-report results from list results in the shared
     * onHandlerResult and onError callbacks.
     */
    private static  final  int WHAT_CANCEL_REPORT = 51004;       //取消上报
    /**
     * Status filter sent with every list request; set by requestApiData.
     */
    private  int status;                                      // 状态
    /**
     * Evaluated once when the fragment instance is constructed, so rows keep the permission value
     * from that moment.
     */
    private boolean noMainCargoEditEnable =  PermissionConfig.getInstance().isErrorNoMainCargoEditEnable();   //  无主货是否可编辑


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nomain_cargo_list, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        registerReceiver();
    }

    /**
     * Unregisters any earlier receiver before creating a new one, so a recreated view does not
     * leave two receivers that each trigger a reload.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshNoMainCargoList");
        unregisterReceiver();
        refreshReceiver = new RefreshReceiver();
        mContext.registerReceiver(refreshReceiver, filter);
    }

    /**
     * Any broadcast matching the filter restarts the list from page one.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            rereshDataFirstPage();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view is destroyed keeps the receiver alive for
        // the whole fragment lifetime.
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        // Skips unregistering when no receiver has been registered yet or the context is gone.
        if (refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }


    @Override
    public void onError(int what, String message, AsynEventException exception) {
        // Only a failed list request changes the view state. A failed cancel report closes its
        // progress dialog. Both show the message.
        if (what == 4097) {
            mViewStateController.onDataError();
        }
        if (what == WHAT_CANCEL_REPORT) {
            dismissProgressDialog();
        }
        if (!TextUtils.isEmpty(message)) {
            toastShow(message);
        }

    }


    @Override
    public void onHandlerResult(int what, Object data) {
        // data is cast according to the request code: a Boolean for the cancel report and a list
        // of entities for request 4097.
        switch (what) {
            case WHAT_CANCEL_REPORT:
                dismissProgressDialog();
                Boolean cancleResult = (Boolean) data;
                // A null result counts as a failure, the same as false.
                if(cancleResult != null && cancleResult){
                    toastShow("取消上报成功");
                    rereshDataFirstPage();
                }else {
                    toastShow("取消上报失败");
                }
                break;

            //获取无主货列表
            case 4097:
                List<NoMainCargoEntity> noMainCargoList = (List<NoMainCargoEntity>) data;
                if (noMainCargoList != null && noMainCargoList.size() > 0) {
                    // Page 1 replaces the adapter contents and later pages append. For example,
                    // after a refresh a 20-item result replaces the rows and moves page to 2, and
                    // the next load-more requests page 2 and appends its rows.
                    if (page == 1) {
                        mBaseAdapter.replace(noMainCargoList);
                    } else {
                        mBaseAdapter.addAll(noMainCargoList);
                    }
                    page = page + 1;
                    // Reports how many items arrived; this is compared against the page size of 20
                    // given to onDataStart.
                    mViewStateController.onDataEnd(noMainCargoList.size());
                } else {
                    // An empty first page clears the rows left from an earlier query, while an
                    // empty later page keeps the rows already shown.
                    if (page == 1) {
                        mBaseAdapter.clear();
                    }
                    mViewStateController.onDataEnd(0);
                }
                break;
        }

    }

    private void initView(View view) {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        userEid = MainConfig.getInstance().getUserEid();
        // Wires pull-down to a first-page reload and load-more to fetching the current page value,
        // which the last non-empty result has already advanced.
        final UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        //设置下拉圆圈上的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mBaseAdapter = new DeliManagementAdapter(getActivity());
        recyclerView.setAdapter(mBaseAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rereshDataFirstPage();
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });

        View orderSubmitView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(swipeRefreshLayout, recyclerView);
        // The same state view is passed as both of the first two arguments.
        mViewStateController.init(orderSubmitView, orderSubmitView,
                (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                rereshDataFirstPage();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    private void rereshDataFirstPage() {
        // Resetting page first makes the result handler replace the rows instead of appending to
        // them.
        page = 1;
        refreshData();
    }


    /**
     * 刷新本页面的数据列表数据
     */
    private void refreshData() {
        // If initView has not run yet, the loading state is skipped but the request is still sent.
        if (mViewStateController != null) {
            // The page size of 20 is given only to the state controller; the request itself
            // carries just the page number.
            mViewStateController.onDataStart(page, 20);
        }

        String[] date = mDateType.getDate();
        // Success comes back to onHandlerResult and failure to onError, both with what equal to
        // 4097.
        ErrorModule.getInstance().getAllNoMainCargoList(date[0], date[1], status, page, this, 4097);
    }

    /**
     * Uses one item layout for every position and binds a NoMainCargoEntity to each row.
     */
    private class DeliManagementAdapter extends BaseRecyclerViewAdapter<NoMainCargoEntity> {

        DeliManagementAdapter(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
            View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(layoutId), parent, false);
            RVItemHolder viewHolder = new RVItemHolder(itemView);
            itemView.setTag(viewHolder);
            setListener(parent, viewHolder, layoutId);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            // The base class attaches the row's entity to the holder, which is read back through
            // getData; a null entity leaves the row unbound.
            super.onBindViewHolder(holder, position);
            final NoMainCargoEntity data = (NoMainCargoEntity) holder.getData();
            if (data == null) {
                return;
            }
            ImageView imageView = (ImageView) holder.findViewById(R.id.iv_img_icon_id);
            // A missing picModel gives an empty URL, so the image load still runs with the same
            // options.
            String url = data.picModel != null ? data.picModel.url : "";
            ImageLoader.getInstance().displayImage(url, imageView, options);

            TextView cornerLabelView = (TextView) holder.findViewById(R.id.cornerlabelview_id);
            int imgId;
            // The label colour depends on status: 1 is yellow, 2 is green, and any other value is
            // gray. The label text comes from statusStr, not from this switch.
            switch (data.status) {
                case 1:            //未认领
                    imgId = R.drawable.shape_yellow_left_right_bottom_corners_bg;
                    break;
                case 2:
                    imgId = R.drawable.shape_green_left_right_bottom_corners_bg;
                    break;
                default:
                    imgId = R.drawable.shape_gray_left_right_bottom_corners_bg;
                    break;
            }

            holder.setBackgroundResource(R.id.cornerlabelview_id, imgId);
            cornerLabelView.setText(data.statusStr);
            holder.setText(R.id.tv_cargo_info_id, data.cargoName);
            holder.setText(R.id.tv_report_org_id, String.format("上报机构：%s", data.applyOidStr));

            String applyEidStr = data.applyEidStr;

            holder.setText(R.id.tv_report_person_id, String.format("上报人：%s", applyEidStr));

            holder.setText(R.id.tv_report_time_id, String.format("上报时间：%s", data.createdStr));

            //编辑状态
            if(noMainCargoEditEnable){
                //未认领
                if(data.status == 1){
                    holder.setVisible(R.id.relayout_bottom_view_id, true);
                    holder.setVisible(R.id.tv_bottom_renling_id, true);
                    holder.setText(R.id.tv_bottom_renling_id, "认领");
                    // Cancel report is shown only to the user whose eid matches the reporter's
                    // applyEid.
                    if(data.applyEid == userEid){
                        holder.setVisible(R.id.tv_bottom_cancle_report, true);
                    }else {
                        holder.setVisible(R.id.tv_bottom_cancle_report, false);
                    }
                    //认领
                }else if(data.status == 4 ){
                    holder.setVisible(R.id.tv_bottom_cancle_report, false);
                    // For status 4, the action bar and the cancel-claim button appear only for the
                    // claimant.
                    if(data.claimEid == userEid){
                        holder.setVisible(R.id.relayout_bottom_view_id, true);
                        holder.setVisible(R.id.tv_bottom_renling_id, true);
                        holder.setText(R.id.tv_bottom_renling_id, "撤销认领");
                    }else {
                        holder.setVisible(R.id.relayout_bottom_view_id, false);
                        holder.setVisible(R.id.tv_bottom_renling_id, false);
                    }

                }else {
                    // Every branch sets all three views explicitly because holders are recycled,
                    // and a button left visible from a previous row would otherwise carry over.
                    holder.setVisible(R.id.relayout_bottom_view_id, false);
                    holder.setVisible(R.id.tv_bottom_cancle_report, false);
                    holder.setVisible(R.id.tv_bottom_renling_id, false);
                }
            }else {
                holder.setVisible(R.id.relayout_bottom_view_id, false);
                holder.setVisible(R.id.tv_bottom_cancle_report, false);
                holder.setVisible(R.id.tv_bottom_renling_id, false);
            }

            //取消上报
            holder.setOnClickListener(R.id.tv_bottom_cancle_report, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation before the cancel-report request is sent.
                    showCancelReportDialog(data.id);
                }
            });

            //认领操作
            holder.setOnClickListener(R.id.tv_bottom_renling_id, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is bound whatever the button's visibility, so the conditions
                    // are checked again here. Status 1 opens the claim screen with the entity
                    // under key "NoMainCargoEntity". Status 4 opens the cancel-claim screen only
                    // for the claimant. Any other case does nothing.
                    if(data.status == 1){
                        IntentUtil.redirectActivity(mContext, CargoClaimActivity.class, "NoMainCargoEntity", data);
                    }else if(data.status == 4 && data.claimEid == userEid){
                        showCancelClaimDialog(data);
                    }
                }
            });

            //列表点击操作
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row opens the detail screen with the same entity and
                    // key.
                    IntentUtil.redirectActivity(mContext, ActivityNoMainCargoDetail.class,"NoMainCargoEntity", data);
                }
            });
        }


        @Override
        public int getItemCount() {
            // Counts the adapter's mData list directly.
            return mData.size();
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.layout_item_no_main_cargo_itemview;
        }
    }

    private void showCancelReportDialog(final long id) {
        // Only the confirm button sends the request, after closing the dialog; closing the dialog
        // any other way sends nothing.
        final SimpleAlertDialog cancleDialog = new SimpleAlertDialog(mContext, true);
        cancleDialog.setTitle("确认取消上报？");
        cancleDialog.setContentVisibility(View.INVISIBLE);
        cancleDialog.setConfirmButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleDialog.close();
                cancelReport(id);
            }
        });
        cancleDialog.show();
    }

    /**
     * 取消上报
     */
    private void cancelReport(long id) {
        // The progress dialog is dismissed in onHandlerResult or onError when the
        // WHAT_CANCEL_REPORT result arrives.
        showProgressDialog("操作中...");
        ErrorModule.getInstance().noMainCargoCancleReport(id, WHAT_CANCEL_REPORT, this);
    }


    private void showCancelClaimDialog(NoMainCargoEntity data) {
        // Passes the entity's id and orderNum under the keys "dataId" and "orderNo" to
        // CargoClaimCancelActivity.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("dataId", data.id);
        hashMap.put("orderNo", data.orderNum);
        IntentUtil.redirectActivity(mContext, CargoClaimCancelActivity.class, hashMap);
    }

    /**
     * Public entry point: stores the date range and status filter, then loads page one. Later
     * refresh, load-more and retry calls reuse these stored values.
     */
    public void requestApiData(SBDateType dateType, int status) {
        this.mDateType = dateType;
        this.status = status;
        rereshDataFirstPage();
    }

}
