/*
 * Shows a paged list of dispatch batches (AllotModel) fetched through AllocateModule, with answers
 * routed back into onHandlerResult or onError by request code. A page counter starts at 1 and
 * advances only after a non-empty page; pull-to-refresh, retry, the ACTION_ALLOT_LIST broadcast, a
 * filter change and a REQ_CODE_REFRESH detail result all restart at page 1, while load-more
 * fetches the next page. Each row shows status, stations, vehicle, driver, order count, times and
 * freight, plus a depart button for status-2 batches when depart editing is permitted. Departing
 * checks vehicle and main-driver fields, asks for confirmation, then calls departAllot and reloads
 * on success.
 */
package com.alsalio.nktms.ui.fragment.allot.distribution;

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
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;
import com.alsalio.nktms.ui.activity.allot.distribution.ModifyAllotActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AllotDeliveryListFragment extends BaseFragment {

    /**
     * Request codes that tell onHandlerResult and onError which call answered; REQ_CODE_REFRESH is
     * passed to the detail screen and checked in ActivityOnResult.
     */
    private static final int REQ_GET_LIST = 3301;
    private static final int REQ_START_CAR = 3302;
    private static final int REQ_CODE_REFRESH = 3310;
    /**
     * Next page to request; reset to 1 by rereshDataFirstPage and incremented only when a page
     * returns rows.
     */
    private int page = 1;
    private int allotStatus;
    private AllotListAdapter mBaseAdapter;
    private RefreshReceiver refreshReceiver;
    private ViewStateController mViewStateController;
    private SBDateType mDateType;
    /**
     * The batch being departed, kept so the dialog click and the later REQ_START_CAR answer refer
     * to the same model.
     */
    private AllotModel mAllotInfo;
    private int targetStationId;
    public String allotNum;
    public String plateNum;
    /**
     * Formats times as month and day without leading zeros followed by 24-hour time; used only for
     * the row's depart and arrive times.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        registerReceiver();
    }

    public void ActivityOnResult(int requestCode) {
        // Only the detail screen's request code reloads the list; other codes are ignored.
        if (REQ_CODE_REFRESH == requestCode) {
            rereshDataFirstPage();
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConsBReceiver.ACTION_ALLOT_LIST);
        refreshReceiver = new RefreshReceiver();
        // Any ACTION_ALLOT_LIST broadcast reloads from the first page while the receiver is
        // registered.
        mContext.registerReceiver(refreshReceiver, filter);
    }

    private void unregisterReceiver() {
        if (refreshReceiver != null && mContext != null) {//任一为空时不注销
            mContext.unregisterReceiver(refreshReceiver);
            // Clearing the field makes the second call, from onDestroyView then onDestroy, a
            // no-op, since unregistering the same receiver twice throws on Android.
            refreshReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void initView(View view) {
        UISwipeRefreshLayout mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new AllotListAdapter(getActivity());
        recyclerView.setAdapter(mBaseAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rereshDataFirstPage();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });
        View stateView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, recyclerView);
        mViewStateController.init(stateView, stateView, (TextView) view.findViewById(R.id.reload_button), (TextView) view.findViewById(R.id.btn_retry_request), (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        // Retry after an error restarts from page 1 rather than repeating the failed page.
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                rereshDataFirstPage();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * 点击立即发车之后操作
     */
    private void startcar(final AllotModel bean) {
        // Fields are checked in order vehicle, driver name, driver phone; the first one missing
        // shows its message and opens ModifyAllotActivity for that batch, so the user fixes one
        // gap per attempt.
        if (TextUtils.isEmpty(bean.plateNum)) {
            toastShow("未填写车辆");
            intentToAlterAllotInfo(bean.allotNum);
            return;
        }
        if (TextUtils.isEmpty(bean.driver1Name)) {
            toastShow("未填写主驾驶信息");
            intentToAlterAllotInfo(bean.allotNum);
            return;
        }
        if (TextUtils.isEmpty(bean.driver1Tel)) {
            toastShow("未填写主驾驶电话");
            intentToAlterAllotInfo(bean.allotNum);
            return;
        }
        mAllotInfo = bean;
        DialogUtil.showDialog(getActivity(), "确定发车?", "发车后本批次将无法继续配载", R.color.ui_black_4a4a4a, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The depart request runs only after the user confirms; its answer comes back as
                // REQ_START_CAR.
                AllocateModule.departAllot(REQ_START_CAR, AllotDeliveryListFragment.this, mAllotInfo.id);
            }
        });
    }

    private void intentToAlterAllotInfo(String allotNum) {
        HashMap<String, Object> map = new HashMap<>();
        // fromScanLoad false tells the edit screen it was opened from this list rather than from
        // scan loading.
        map.put("fromScanLoad", false);//标识不是从扫描配载界面进入的
        map.put("mAllotNum", allotNum);
        IntentUtil.redirectActivity(getActivity(), ModifyAllotActivity.class, map);
    }

    @Override
    public void onHandlerResult(final int what, Object result) {
        switch (what) {
            case REQ_GET_LIST:
                List<AllotModel> mDatas = (List<AllotModel>) result;
                // Page 1 replaces the rows and later pages append: page 1 with 20 rows sets page
                // to 2, and a load-more returning nothing leaves page at 2 and reports 0 rows.
                if (mDatas != null && mDatas.size() > 0) {
                    if (page == 1) {
                        mBaseAdapter.replace(mDatas);
                    } else {
                        mBaseAdapter.addAll(mDatas);
                    }
                    page++;
                    mViewStateController.onDataEnd(mDatas.size());
                } else {
                    if (page == 1) {
                        // An empty first page clears old rows so a new filter with no matches
                        // shows the empty state.
                        mBaseAdapter.clear();
                    }
                    mViewStateController.onDataEnd(0);
                }
                break;
            case REQ_START_CAR:
                // The result is turned into text before parsing, so only "true" in any letter case
                // counts as success; null becomes "null" and reads as failure.
                boolean isSuccess = Boolean.parseBoolean(String.valueOf(result));
                toastShow(isSuccess ? "发车成功" : "发车失败");
                if (isSuccess && mAllotInfo != null) {
                    rereshDataFirstPage();
                    // Marks the stored batch as status 3 so its row drops the depart button at
                    // once, ahead of the reload that was just started.
                    mAllotInfo.setStatus(3);
                    if (mBaseAdapter != null) {
                        mBaseAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }


    @Override
    public void onError(final int what, String msg, AsynEventException e) {
        switch (what) {
            case REQ_GET_LIST:
                // A failed list load switches the list to its error state, where retry reloads
                // page 1.
                mViewStateController.onDataError();
                break;
            case REQ_START_CAR:
                // A depart failure shows the server message when one is given, else a generic
                // text.
                if (TextUtils.isEmpty(msg)) {
                    toastShow("操作失败");
                } else {
                    toastShow(msg);
                }
                break;
        }
    }

    /**
     * 时间筛选器数值变化 重新筛选数据
     */
    public void requestApiData(SBDateType dateType, int status) {
        // Changes date range and status only; the station, batch number and plate filters stay as
        // last set.
        this.mDateType = dateType;
        this.allotStatus = status;
        rereshDataFirstPage();
    }
    public void requestAPiDataHignGrade(int targetStationId, String allotNum, String plateNum) {
        // Advanced search widens the date range to all time and resets status to 0 before applying
        // the station, batch number and plate filters.
        this.mDateType = SBDateType.ALLTIME;
        this.allotStatus = 0;
        this.targetStationId = targetStationId;
        this.allotNum = allotNum;
        this.plateNum = plateNum;
        rereshDataFirstPage();
    }

    /**
     * 刷新从第一页开始
     */
    private void rereshDataFirstPage() {
        // Resetting page before loading makes onHandlerResult replace the rows instead of
        // appending.
        page = 1;
        refreshData();
    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        if (mViewStateController != null) {
            // Lets the view state show loading for this page; the 20 is passed along unchanged.
            mViewStateController.onDataStart(page, 20);
        }
        // Relies on mDateType having been set by requestApiData or requestAPiDataHignGrade; the
        // first two entries are sent as the date arguments of the query.
        String[] date = mDateType.getDate();
        AllocateModule.queryAllotsForNormal(REQ_GET_LIST, this, page, date[0], date[1], allotStatus, targetStationId, allotNum, plateNum);

    }

    private class AllotListAdapter extends BaseRecyclerViewAdapter<AllotModel> {
        AllotListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Row count is read straight from the base adapter's data list.
            return mData.size();
        }

        @NonNull
        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            RVItemHolder holder = new RVItemHolder(view);
            // The holder is stored as the view tag before the base adapter's listeners are
            // attached.
            view.setTag(holder);
            setListener(parent, holder, viewType);
            return holder;
        }


        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The base bind places the row's model in the holder, so a null here leaves the row as
            // it was.
            final AllotModel info = (AllotModel) holder.getData();
            if (info == null) {
                return;
            }
            holder.setText(R.id.order_id, String.format("发车批次 %s", info.allotNum));//批次
            int statuDrawableId = info.getStatuDrawableId();
            // A status badge is shown only when the model supplies a drawable id above 0.
            if (statuDrawableId > 0) {
                holder.setVisible(R.id.order_time, true);
                holder.setBackgroundResource(R.id.order_time, statuDrawableId);
                holder.setText(R.id.order_time, info.getStatuTextNoHtml());
            } else {
                holder.setVisible(R.id.order_time, false);
            }
            holder.setText(R.id.order_place1, info.departStationName);//始发站
            holder.setText(R.id.order_place2, info.arriveStationName);//目的站
            //车牌号
            if (TextUtils.isEmpty(info.plateNum)) {
                holder.setVisible(R.id.car_num, false);
            } else {
                holder.setVisible(R.id.car_num, true);
                holder.setText(R.id.car_num, info.plateNum);
            }
            //司机
            if (TextUtils.isEmpty(info.driver1Name)) {
                holder.setVisible(R.id.allot_driver_info, false);
            } else {
                holder.setVisible(R.id.allot_driver_info, true);
                holder.setText(R.id.allot_driver_info, info.driver1Name);
            }
            //派车单量
            holder.setText(R.id.collect_order_piece, info.orderCount + "单");
            // Times of 0 or less mean unset; with both unset the whole time block is hidden.
            if (info.departTime <= 0 && info.arriveTime <= 0) {
                holder.itemView.findViewById(R.id.time_layout).setVisibility(View.GONE);//时间没有的话直接隐藏板块
            } else {
                if (info.departTime > 0) {
                    holder.setText(R.id.car_dispatch_time, dateFormat.format(info.departTime));//发车
                    holder.setVisible(R.id.car_dispatch_time, true);
                } else {//防止重绘
                    // Rows are recycled, so each branch also clears and hides the view to avoid
                    // showing another batch's time.
                    holder.setText(R.id.car_dispatch_time, "");
                    holder.setVisible(R.id.car_dispatch_time, false);
                }
                // The arrive time appears only for status 4, even when a time is present.
                if (info.arriveTime > 0 && info.status == 4) {
                    holder.setText(R.id.car_arrived_time, dateFormat.format(info.arriveTime));//到达
                    holder.setVisible(R.id.car_arrived_time, true);
                } else {//防止重绘
                    holder.setText(R.id.car_arrived_time, "");
                    holder.setVisible(R.id.car_arrived_time, false);
                }
                holder.itemView.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.search_rmb, String.format("运输费¥%s", info.getFreight()));//费用信息
            // The depart button needs both the depart edit permission and status 2; a fresh
            // listener is set on each bind so it departs the row's current batch.
            if (PermissionConfig.getInstance().isDepartEditEnable() && info.status == 2) {
                TextView departButton = (TextView) holder.findViewById(R.id.order_bottom_text);
                departButton.setText("立即发车");
                departButton.setVisibility(View.VISIBLE);
                departButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startcar(info);
                    }
                });
            } else {
                // Hidden otherwise so a recycled row never keeps a depart button from a status-2
                // batch.
                holder.setVisible(R.id.order_bottom_text, false);
            }
            // Opens the batch details for a result; returning with REQ_CODE_REFRESH reloads the
            // list through ActivityOnResult.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入详情页面
                    AllotDetailActivity.startAllotDetailForResult(getActivity(), info.allotNum, false, REQ_CODE_REFRESH);
                }
            });
        }


        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_allot_delivery_list_layout;
        }
    }


    /**
     * 接收广播后刷新列表
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            rereshDataFirstPage();
        }
    }
}
