/*
 * Shows a paged, pull-to-refresh list of allot batches and lets the user depart a batch, continue
 * loading it by scanning, or open its details. Requests go through AllocateModule and come back to
 * onHandlerResult or onError, routed by request code. The page counter and the filter fields are
 * shared by the refresh listeners, the public requestApiData entry points and the broadcast
 * receiver. Each of these resets to page 1 or continues from the current page. A departure first
 * checks the batch's vehicle and driver data, then asks for confirmation, and finally reloads the
 * list.
 */
package com.alsalio.nktms.ui.fragment.allot.scan.distribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarLoadingMakeActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 描述:
 *    分拨车列表
 */
public class FragmentAllotDeliveryScanList extends BaseFragment {

    /**
     * Used only for the arrival time on each row; the pattern does not zero-pad the month or day,
     * but always pads hours and minutes to two digits.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());
    /**
     * Fixes the query to a 30-day range; refreshData sends the first two entries of its getDate()
     * array as the range bounds.
     */
    private SBDateType mDateType = SBDateType.MONTH30;
    //刷新
    private RefreshReceiver refreshReceiver;
    /**
     * Holds the next page to request. Page 1 means the result replaces the list. The counter only
     * advances after a non-empty page arrives, so an empty "load more" can be retried for the same
     * page.
     */
    private int page = 1;
    /**
     * Request codes are how onError and onHandlerResult tell the list query apart from the depart
     * call.
     */
    private static final int REQ_GET_LIST = 3301;
    private static final int REQ_START_CAR = 3302;
    /**
     * Passed as the request code when a row opens the batch detail screen for a result.
     */
    private static final int REQ_CODE_REFRESH = 3310;
    private AllotListAdapter mBaseAdapter;
    private ViewStateController mViewStateController;
    /**
     * Set by startcar just before the confirmation dialog. The dialog's click and the
     * REQ_START_CAR result both read it, so they act on the same row.
     */
    private AllotModel mAllotInfo; //发车的车次信息
    /**
     * This and the filter fields below are forwarded unchanged to the list query on every page
     * request.
     */
    private int allotStatus;//批次状态
    private int targetStationId;
    public String plateNum;
    public String allotNum;
    public String planNum;//来源单号
    public int createdBy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Registered after initView because the receiver calls rereshDataFirstPage, which needs
        // the adapter and view-state controller to exist.
        registerReceiver();
    }

    /**
     * 注册刷新数据的监听
     */
    private void registerReceiver() {
        // Prevents a second registration if the view is created again while this fragment instance
        // lives. Unregistration happens only in onDestroy.
        if (refreshReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConsBReceiver.ACTION_ALLOT_SCAN_LIST);
        refreshReceiver = new RefreshReceiver();
        mContext.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * 注销广播监听
     */
    private void unregisterReceiver() {
        // Skips unregistering when nothing was registered or the context is already gone, since
        // unregistering an unknown receiver would throw.
        if (refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onError(final int requestCode, final String errorMsg, final AsynEventException ex) {
        // A failed list load switches the controller to its error state, whose retry button
        // reloads page 1. A failed departure only shows a toast.
        switch (requestCode) {
            case REQ_GET_LIST:
                mViewStateController.onDataError();
                break;
            case REQ_START_CAR:
                // Falls back to the generic "操作失败" text when the server gave no message.
                if (TextUtils.isEmpty(errorMsg)) {
                    toastShow("操作失败");
                } else {
                    toastShow(errorMsg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHandlerResult(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_GET_LIST:
                // Unchecked cast: the module is expected to deliver a List<AllotModel> for this
                // request code.
                List<AllotModel> allotList = (List<AllotModel>) result;
                // Paging trace: page 1 returns 20 rows, so the list is replaced, page becomes 2
                // and onDataEnd(20) is called. If a later load-more for page 2 returns nothing,
                // page stays 2, the rows are kept and onDataEnd(0) is called.
                if (allotList != null && allotList.size() > 0) {
                    if (page == 1) {
                        mBaseAdapter.replace(allotList);
                    } else {
                        mBaseAdapter.addAll(allotList);
                    }
                    page++;
                    mViewStateController.onDataEnd(allotList.size());
                } else {
                    // Clears an empty first page so rows from a previous filter or range do not
                    // linger.
                    if (page == 1) {
                        mBaseAdapter.clear();
                    }
                    mViewStateController.onDataEnd(0);
                }
                break;
            case REQ_START_CAR:
                // Converts through String.valueOf, so only Boolean true or the text "true" in any
                // case counts as success. A null result becomes "null" and is treated as failure.
                boolean success = Boolean.parseBoolean(String.valueOf(result));
                toastShow(success ? "发车成功" : "发车失败");
                // Besides reloading page 1, the held row is marked status 3 locally. The redraw
                // then hides its buttons at once, because only status 2 shows them.
                if(success && mAllotInfo != null ){
                    rereshDataFirstPage();
                    mAllotInfo.setStatus(3); //发车成功后，将状态设置为已发车
                    if(mBaseAdapter != null){
                        mBaseAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
    private void initView(View rootView) {
        UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) rootView.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.orderlist_recyclerview);
        // Rows stack vertically in a single column.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mBaseAdapter = new AllotListAdapter(getActivity());
        recyclerView.setAdapter(mBaseAdapter);

        // Pull-to-refresh restarts at page 1, while load-more continues from the current page
        // counter.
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

        View stateView = rootView.findViewById(R.id.state_view);
        TextView reloadBtn = (TextView) rootView.findViewById(R.id.reload_button);
        TextView retryBtn = (TextView) rootView.findViewById(R.id.btn_retry_request);
        UIMaterialProgressDrawableImageView loadingView = (UIMaterialProgressDrawableImageView) rootView.findViewById(R.id.loading_view);
        // The controller drives the swipe layout and the list together with the shared state view,
        // reload/retry buttons and loading spinner.
        mViewStateController = new ViewStateController(swipeRefreshLayout, recyclerView);
        mViewStateController.init(stateView, stateView, reloadBtn, retryBtn, loadingView);
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                rereshDataFirstPage();
            }
        });
        // Text shown when the first page comes back empty.
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * 重新刷新数据
     */
    private void rereshDataFirstPage() {
        // Resetting the page makes onHandlerResult replace the adapter contents instead of
        // appending.
        page = 1;
        refreshData();
    }

    private void refreshData() {
        // Null check lets refreshData run even if a requestApiData call arrives before initView
        // has built the controller.
        if (mViewStateController != null) {
            mViewStateController.onDataStart(page, 20);
        }
        // Start and end of the fixed date range, passed as the query's date bounds.
        String[] dates = mDateType.getDate();
        // Every call sends all current filters, so narrowing by filter always needs a page-1
        // reload to avoid mixing result sets.
        AllocateModule.queryAllocateForBarloadSearch(REQ_GET_LIST, this, page, dates[0], dates[1], allotStatus, targetStationId,allotNum,plateNum, createdBy, planNum);
    }

    /**
     * 发车
     */
    private void startcar(final AllotModel info) {
        // Checks run in order: plate, main driver name, main driver phone. The first missing value
        // shows a toast, opens the edit screen and aborts, leaving mAllotInfo unchanged.
        if(TextUtils.isEmpty(info.plateNum)){
            toastShow("未填写车辆");
            intentToAlterAllotInfo(info.allotNum);
            return;
        }
        if(TextUtils.isEmpty(info.driver1Name)){
            toastShow("未填写主驾驶信息");
            intentToAlterAllotInfo(info.allotNum);
            return;
        }
        if(TextUtils.isEmpty(info.driver1Tel)){
            toastShow("未填写主驾驶电话");
            intentToAlterAllotInfo(info.allotNum);
            return;
        }
        this.mAllotInfo = info;
        // The depart request is sent only if the user confirms. It uses mAllotInfo.id as it is at
        // click time.
        DialogUtil.showDialog(getActivity(), "确定发车?", "发车后本批次将无法继续配载", R.color.ui_black_4a4a4a, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllocateModule.departAllot(REQ_START_CAR, FragmentAllotDeliveryScanList.this, mAllotInfo.id);
            }
        });
    }


    /**
     * 采取修改批次的操作
     */
    private void intentToAlterAllotInfo(String allotNumStr){
        // The edit screen receives the flag fromScanLoad=true and the batch number under the key
        // mAllotNum.
        HashMap<String, Object> intenMap = new HashMap<>();
        intenMap.put("fromScanLoad", true);
        intenMap.put("mAllotNum", allotNumStr);
        IntentUtil.redirectActivity(getActivity(),ModifyAllotActivity.class,intenMap);
    }


    /**
     * 请求服务器数据
     */
    public void requestApiData(int allotStatusValue,int targetStationIdValue, int createdByValue) {
        // Leaves allotNum, plateNum and planNum as they were, so values from an earlier advanced
        // search still apply.
        this.allotStatus = allotStatusValue;
        this.targetStationId = targetStationIdValue;
        this.createdBy = createdByValue;
        rereshDataFirstPage();
    }

    /**
     * Like requestApiData, but also replaces the batch-number and plate filters with the given
     * text.
     */
    public void requestAPiDataHignGrade(int allotStatusValue, int targetStationIdValue,String inputText,String carNumText, int createdByValue) {
        this.allotStatus = allotStatusValue;
        this.targetStationId = targetStationIdValue;
        this.allotNum = inputText;
        this.plateNum = carNumText;
        this.createdBy = createdByValue;
        rereshDataFirstPage();
    }

    /**
     * 适配器
     */
    private class AllotListAdapter extends BaseRecyclerViewAdapter<AllotModel> {

        AllotListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            RVItemHolder holder = new RVItemHolder(view);
            // The holder is stored as the view's tag, and the base class's setListener is attached
            // per view type.
            view.setTag(holder);
            setListener(parent, holder, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The row's model comes from the holder after the base class binds it. A null model
            // leaves the recycled views as they were.
            final AllotModel info = (AllotModel) holder.getData();
            if (info == null) {
                return;
            }

            holder.setText(R.id.order_id, String.format("发车批次 %s", info.allotNum));//配载批次号

            // A positive drawable id means the status has a badge. Otherwise the badge view is
            // hidden so a recycled row does not keep an old status.
            int statuDrawableId = info.getStatuDrawableId();
            if(statuDrawableId>0){
                holder.setVisible(R.id.order_time, true);
                holder.setBackgroundResource(R.id.order_time, statuDrawableId);
                holder.setText(R.id.order_time, info.getStatuTextNoHtml());
            }else {
                holder.setVisible(R.id.order_time, false);
            }

            if(TextUtils.isEmpty(info.driver1Name)){
                holder.setVisible(R.id.allot_driver_info, false);//主驾驶信息
            }else {
                holder.setVisible(R.id.allot_driver_info, true);
                holder.setText(R.id.allot_driver_info, info.driver1Name);
            }

            if(TextUtils.isEmpty(info.plateNum)){
                holder.setVisible(R.id.car_num, false);//车牌号
            }else {
                holder.setVisible(R.id.car_num, true);
                holder.setText(R.id.car_num, info.plateNum);
            }

            holder.setText(R.id.order_place1, info.departStationName);
            holder.setText(R.id.order_place2, info.arriveStationName);
            holder.setText(R.id.collect_order_piece,info.orderCount + "单-" + info.totalQuantity + "件");//单数和件数

            //有发车时间时显示时间栏，已到达时再显示抵达时间
            if(TextUtils.isEmpty(info.allotTimeStr)){
                holder.itemView.findViewById(R.id.time_layout).setVisibility(View.GONE);
            }else {
                holder.itemView.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
                TextView txt = (TextView) holder.findViewById(R.id.car_dispatch_time);
                // Converts the departure time string into month/day hour:minute form. The item
                // icon is set on every bind.
                txt.setText(DateUtil.toMDhhmmTime(info.allotTimeStr));
                Drawable drawable = ContextCompat.getDrawable(mContext,R.mipmap.peizai_icon_item);
                txt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // Shown only when an arrival time exists and status is 4. Otherwise the view is
                // blanked and hidden, because the recycled view may still hold another row's time.
                if(info.arriveTime>0 && info.status == 4){//4表示已到达
                    holder.setText(R.id.car_arrived_time, dateFormat.format(info.arriveTime)); //抵达时间
                    holder.setVisible(R.id.car_arrived_time, true);
                }else{
                    holder.setText(R.id.car_arrived_time, "");
                    holder.setVisible(R.id.car_arrived_time, false);
                }
            }

            // %d accepts only integral values, so getFreight must return an integer type for this
            // format to succeed.
            holder.setText(R.id.search_rmb, String.format(Locale.getDefault(), "运输费%d", info.getFreight()));

            //已审核2 已发车3 已到达4
            if (info.status == 2) {
                // The depart button appears only for audited batches (status 2) and only when the
                // depart-edit permission is on. The scan-load button appears for every status-2
                // row.
                if(PermissionConfig.getInstance().isDepartEditEnable()){
                    TextView txt = (TextView) holder.findViewById(R.id.order_bottom_text);
                    txt.setText("立即发车");
                    txt.setVisibility(View.VISIBLE);
                    txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startcar(info);
                            //友盟查看发车列表发车
                            UmengEventUtils.getInstance().eventAllocateScanItemStartCar();
                        }
                    });
                }else{
                    holder.setVisible(R.id.order_bottom_text, false);
                }
                TextView txtScan = (TextView) holder.findViewById(R.id.order_bottom_text_alter);
                txtScan.setVisibility(View.VISIBLE);
                txtScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a fresh model holding only the batch, fee, driver, station,
                        // vehicle, note and source-number fields. The scanning screen receives it
                        // under the key "AllotModel".
                        AllotModel allotModel = new AllotModel();//配载司机信息跟批次的相关信息
                        allotModel.id = info.id;
                        allotModel.allotNum = info.allotNum;//批次号
                        allotModel.paidFee = info.paidFee;//已付
                        allotModel.collectFee = info.collectFee;//代收
                        allotModel.returnFreight = info.returnFreight;//到付

                        allotModel.driver1Id = info.driver1Id;//主驾驶id
                        allotModel.driver1Tel = info.driver1Tel;//主驾驶电话
                        allotModel.driver2Id = info.driver2Id;//副驾驶id
                        allotModel.driver2Tel = info.driver2Tel;//副驾驶电话

                        allotModel.arriveStation = info.arriveStation; //抵达stationID
                        allotModel.arriveStationName = info.arriveStationName;//到达站名
                        allotModel.truckId = info.truckId;//车辆id
                        allotModel.plateNum = info.plateNum;//车牌号
                        allotModel.note = info.note;//备注
                        allotModel.planNum = info.planNum;//对应的来源单号

                        IntentUtil.redirectActivity(mContext, BarLoadingMakeActivity.class, "AllotModel", allotModel);
                        //友盟查看发车列表去配载
                        UmengEventUtils.getInstance().eventAllocateScanItemScanAllocate();
                    }
                });
            } else {
                // Both action buttons must be hidden explicitly for other statuses, since holders
                // are reused across rows.
                holder.setVisible(R.id.order_bottom_text, false);
                holder.setVisible(R.id.order_bottom_text_alter, false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the batch detail for a result, using the allot number, id and
                    // REQ_CODE_REFRESH.
                    AllotDetailActivity.startAllotDetailForResult(getActivity(), info.allotNum, info.id,
                            false, true, REQ_CODE_REFRESH);
                    //友盟查看发车列表【配载】去批次详情
                    UmengEventUtils.getInstance().eventAllocateScanIntoBatchDetail();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts all rows in mData, so the list has no extra footer or header items.
            return mData.size();
        }

        @Override
        public int getLayoutId(int viewType) {
            // Every row uses the same layout, whatever the view type.
            return R.layout.item_allot_delivery_list_layout;
        }
    }

    /**
     * 刷新广播
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any ACTION_ALLOT_SCAN_LIST broadcast reloads page 1 with the filters currently
            // stored in the fragment.
            rereshDataFirstPage();
        }
    }

}
