/*
 * Shows a paged list of dispatch batches (AllotModel rows) and lets the user mark a batch as
 * arrived. A caller first sets the filters through requestApiData or requestAPiDataHignGrade. Each
 * load sends AllocateModule.queryArrivedAllots tagged REQ_GET_LIST, and onHandlerResult replaces
 * or appends the adapter rows and advances the shared page counter. The arrive button in a row
 * opens a confirm dialog and then calls AllocateModule.doArrived tagged WHAT_ARRIVED; a successful
 * arrival reloads page 1. So do a matching broadcast and ActivityOnResult with REQ_CODE_REFRESH.
 */
package com.alsalio.nktms.ui.fragment.allot.arrive;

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
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 确定到车页面
 */
public class AllotSureArrivedFragment extends BaseFragment {

    /**
     * REQ_GET_LIST and WHAT_ARRIVED are the tags that route async replies into onHandlerResult and
     * onError. REQ_CODE_REFRESH is the request code the row click hands to the detail activity,
     * and ActivityOnResult checks for it.
     */
    private static final int REQ_GET_LIST = 3301;    //获取车辆列表
    private final static int REQ_CODE_REFRESH = 3310;
    private static final int WHAT_ARRIVED = 3302;    //到车
    /**
     * Supplies the start and end dates (getDate()[0] and [1]) for every list query. It must be set
     * by requestApiData or requestAPiDataHignGrade before refreshData runs, since refreshData
     * dereferences it.
     */
    private SBDateType mDateType;
    private int allotStatus;

    private AllotListAdapter mBaseAdapter;
    private RefreshReceiver refreshReceiver;
    private ViewStateController mViewStateController;
    /**
     * Number of the next page to request. It is reset to 1 for a reload and incremented only after
     * a non-empty result, so load-more asks for the page after the last one received.
     */
    private int page = 1;
    /**
     * sourceStationId, allotNum and plateNum are written only by requestAPiDataHignGrade. A later
     * requestApiData call does not clear them, so they stay in later queries.
     */
    private int sourceStationId;       //发车网点
    public String allotNum; //调度编号
    public String plateNum; //车牌号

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

    /**
     * Unregisters any earlier receiver first, so re-creating the view does not stack duplicate
     * registrations on the context.
     */
    private void registerReceiver() {
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConsBReceiver.ACTION_ARRIVE_CAR_LIST);
        refreshReceiver = new RefreshReceiver();
        mContext.registerReceiver(refreshReceiver, filter);
    }

    /**
     * Only REQ_CODE_REFRESH, the code the row click passes to the detail screen, triggers a
     * reload; any other code is ignored.
     */
    public void ActivityOnResult(int requestCode) {
        if (REQ_CODE_REFRESH == requestCode) {
            refreshDataFirstPage();
        }
    }

    private void unregisterReceiver() {
        if (refreshReceiver != null && mContext != null)
            mContext.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void initView(View view) {
        // Pull-to-refresh and retry reload from page 1. Load-more calls refreshData with the
        // already-advanced page. ViewStateController wraps the swipe layout and the list and
        // switches between the loading, empty, error and content views.
        UISwipeRefreshLayout mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new AllotListAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDataFirstPage();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });
        View contentView = view.findViewById(R.id.state_view);

        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(contentView, contentView,
                (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                refreshDataFirstPage();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * Holds the row awaiting confirmation, which the dialog listener reads when confirmed. Opening
     * a second dialog replaces it, so confirmation acts on the most recent row.
     */
    private AllotModel currAllotInfo;

    private void doArrive(AllotModel allotInfo) {
        currAllotInfo = allotInfo;
        DialogUtil.showDialog(getActivity(), "确定要到车吗？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllocateModule.doArrived(WHAT_ARRIVED, AllotSureArrivedFragment.this, currAllotInfo.id);

            }
        });
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        // Example: page 1 returns 20 rows, so the adapter is replaced, page becomes 2 and
        // onDataEnd(20) is sent. A load-more that returns 5 rows appends them and page becomes 3.
        // An empty page 1 clears the list. An empty later page keeps the rows and leaves page
        // unchanged.
        switch (what) {
            case REQ_GET_LIST:
                List<AllotModel> resultAllots = (List<AllotModel>) data;
                if (resultAllots != null && resultAllots.size() > 0) {
                    if (page == 1) {
                        mBaseAdapter.replace(resultAllots);
                    } else {
                        mBaseAdapter.addAll(resultAllots);
                    }
                    page++;
                    mViewStateController.onDataEnd(resultAllots.size());
                } else {
                    if (page == 1) {
                        mBaseAdapter.clear();
                    }
                    mViewStateController.onDataEnd(0);
                }
                break;
            case WHAT_ARRIVED:     //到车
                // data goes through String.valueOf and then parseBoolean, so success needs Boolean
                // true or the text "true" in any case. Null becomes "null" and counts as failure.
                boolean isSuccess = Boolean.parseBoolean(String.valueOf(data));
                toastShow(isSuccess ? "到车成功" : "到车失败");
                if (isSuccess) {
                    refreshDataFirstPage();
                }
                break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
        switch (what) {
            case REQ_GET_LIST:
                mViewStateController.onDataError();
                break;
            case WHAT_ARRIVED:     //到车
                // Shows the server's message when there is one; otherwise it falls back to a
                // generic failure text.
                if (TextUtils.isEmpty(error)) {
                    toastShow("操作失败");
                } else {
                    toastShow(error);
                }
                break;
        }
    }

    public void requestApiData(SBDateType dateType, int allocateStatus) {
        mDateType = dateType;
        allotStatus = allocateStatus;
        refreshDataFirstPage();
    }

    /**
     * Advanced search: it forces the all-time date range and status 0, stores the station, batch
     * number and plate filters, then reloads from page 1.
     */
    public void requestAPiDataHignGrade(int stationId, String allotNum, String plateNum) {
        mDateType = SBDateType.ALLTIME;
        allotStatus = 0;
        sourceStationId = stationId;
        this.allotNum = allotNum;
        this.plateNum = plateNum;
        refreshDataFirstPage();
    }

    private void refreshDataFirstPage() {
        page = 1;
        refreshData();
    }

    /**
     * Sent with a page size of 20. The null check lets this run before initView has built the
     * controller; the query is still sent.
     */
    private void refreshData() {
        if (mViewStateController != null) {
            mViewStateController.onDataStart(page, 20);
        }
        String[] dates = mDateType.getDate();
        AllocateModule.queryArrivedAllots(REQ_GET_LIST, this, page, dates[0], dates[1], allotStatus, sourceStationId, allotNum, plateNum);
    }

    private class AllotListAdapter extends BaseRecyclerViewAdapter<AllotModel> {

        /**
         * Formats the numeric depart and arrive timestamps as epoch milliseconds, for example
         * month 3, day 5, 08:30 becomes 3/5 08:30.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

        AllotListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Counts only the data rows, so the list has no extra footer position.
            return mData.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RVItemHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            final AllotModel allotInfo = (AllotModel) viewHolder.getData();
            if (allotInfo == null)
                return;
            viewHolder.setText(R.id.order_id,
                    String.format("发车批次 %s", allotInfo.allotNum));
            String startStation = allotInfo.departStationName;
            String endStation = allotInfo.arriveStationName;
            // Station names longer than 6 characters are cut. An 8-character name shows its first
            // 6 characters followed by "...". Null names are passed through unchanged.
            if (startStation != null && startStation.length() > 6) {
                startStation = startStation.substring(0, 6) + "...";
            }
            if (endStation != null && endStation.length() > 6) {
                endStation = endStation.substring(0, 6) + "...";
            }
            viewHolder.setText(R.id.order_place1, startStation);
            viewHolder.setText(R.id.order_place2, endStation);
            viewHolder.setText(R.id.car_num, allotInfo.plateNum);
            viewHolder.setText(R.id.collect_order_piece, allotInfo.orderCount + "单");
            viewHolder.setText(R.id.allot_driver_info, allotInfo.driver1Name);

            // The whole time block is hidden only when both timestamps are 0 or less. Otherwise
            // each time view is shown or hidden on its own.
            if (allotInfo.departTime > 0 || allotInfo.arriveTime > 0) {
                TextView tvArrivalTime = (TextView) viewHolder.findViewById(R.id.car_arrived_time);
                TextView tvDepartTime = (TextView) viewHolder.findViewById(R.id.car_dispatch_time);

                if (allotInfo.departTime > 0) {
                    String date = dateFormat.format(allotInfo.departTime);
                    tvDepartTime.setText(date);
                    tvDepartTime.setVisibility(View.VISIBLE);
                } else {
                    tvDepartTime.setVisibility(View.GONE);
                }
                // Arrival time is shown only for status 4, even when a positive arriveTime exists
                // for another status.
                if (allotInfo.arriveTime > 0 && allotInfo.status == 4) {
                    tvArrivalTime.setVisibility(View.VISIBLE);
                    String date2 = dateFormat.format(allotInfo.arriveTime);
                    tvArrivalTime.setText(date2);
                } else {
                    tvArrivalTime.setVisibility(View.GONE);
                }
                viewHolder.setVisible(R.id.time_layout, true);
            } else {
                viewHolder.setVisible(R.id.time_layout, false);
            }
            viewHolder.setText(R.id.search_rmb,
                    String.format("运输费￥%s", allotInfo.getFreight()));

            TextView arrivedTv = (TextView) viewHolder.findViewById(R.id.arrived_tv);
            TextView textView = (TextView) viewHolder.findViewById(R.id.order_status);
            textView.setText(allotInfo.getStatuTextNoHtml());
            // Status 3 gets the green badge and, with arrival-edit permission, the arrive button.
            // Status 4 gets the gray badge. Every branch sets the button's visibility because
            // holders are reused across rows.
            if (allotInfo.status == 3) {
                if (PermissionConfig.getInstance().isArrivalEditEnable()) {
                    arrivedTv.setVisibility(View.VISIBLE);
                    arrivedTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doArrive(allotInfo);
                        }
                    });
                } else {
                    arrivedTv.setVisibility(View.GONE);
                }
                textView.setBackgroundResource(R.drawable.arrive_status_bg_green);
            } else if (allotInfo.status == 4) {
                textView.setBackgroundResource(R.drawable.arrive_status_bg_gray);
                arrivedTv.setVisibility(View.GONE);
            } else {
                textView.setBackgroundResource(0);
                arrivedTv.setVisibility(View.GONE);
            }

            // Opens the detail screen for a result with REQ_CODE_REFRESH, so that code can later
            // trigger a reload through ActivityOnResult.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllotDetailActivity.startAllotDetailForResult(getActivity(), allotInfo.allotNum, true, REQ_CODE_REFRESH);
                }
            });
        }

        @Override
        public
        @NonNull
        RVItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The holder is stored as the view's tag and wired through setListener before being
            // returned.
            final View big = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), viewGroup, false);
            RVItemHolder pickViewHolder = new RVItemHolder(big);
            big.setTag(pickViewHolder);
            setListener(viewGroup, pickViewHolder, viewType);
            return pickViewHolder;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_allot_list_new;
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDataFirstPage();
        }
    }

}
