/*
 * Shows a paged list of allot batches for unload scanning and drives the arrival and scan steps
 * for each one. Each page is requested through AllocateModule.queryArrivedAllots, 20 rows at a
 * time, and answered in onHandlerResult or onError by request code. The request code tells a
 * page-1 load, a load-more and an arrival confirmation apart. The page number and the
 * pendingMore/staleMore counters are shared by every path that reloads: pull-down, retry, filter
 * changes, the arrival callback and the broadcast receiver. The receiver is registered once the
 * view exists and removed in onDestroy.
 */
package com.alsalio.nktms.ui.fragment.allot.scan.unload;

import android.app.Activity;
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
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;
import com.alsalio.nktms.ui.activity.allot.scan.unload.UnloadCaptureActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.view.dialog.SubmitAffirmDialog;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FragmentUnloadCaptrueList extends BaseFragment {

    private RefreshReceiver refreshReceiver;

    private UnloadListAdapter mBaseAdapter;
    /**
     * Next page to request; it is reset to 1 on every reload and advanced only after a non-empty
     * batch arrives.
     */
    private int page = 1;

    private int status;
    private int targetStationId;
    /**
     * Defaults to WEEKDAY; the advanced search replaces it with ALLTIME.
     */
    private SBDateType mDateType = SBDateType.WEEKDAY;
    private String allotNum, plateNum;

    private ViewStateController mViewStateController;

    /**
     * Must differ from 1000 and 1001 so that onHandlerResult and onError can tell the arrival
     * reply apart from list replies.
     */
    private final static int WHAT_ARRIVED = 4098;

    /**
     * The batch being confirmed, kept between the doArrived call and its callback, then cleared on
     * success or failure.
     */
    private String currAllotNum;
    private int currBatchId;

    private static final int REQ_GET_LIST = 1000;
    private static final int REQ_GET_LIST_MORE = 1001;
    /**
     * Load-more requests not yet answered, and how many of them were overtaken by a page-1 reload.
     */
    private int pendingMore;
    private int staleMore;
    private static final int REQ_CODE_REFRESH = 4097;
    /**
     * Formats a millisecond time as month/day plus 24-hour time, e.g. "3/7 09:05", for the depart
     * and arrive columns.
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
        this.initView(view);
        // Registered after initView so that a broadcast cannot start a load whose result touches
        // mBaseAdapter before it exists.
        this.registerReceiver();
    }

    /**
     * 初始化子view
     *
     * @param view
     */
    private void initView(@NonNull View view) {
        UISwipeRefreshLayout srl = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        srl.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mBaseAdapter = new UnloadListAdapter(mContext);
        recyclerView.setAdapter(mBaseAdapter);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rereshDataFirstPage();
            }
        });
        // Load-more asks for the current page, which is already one past the last page received.
        srl.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });

        View loadingLayout = view.findViewById(R.id.state_view);
        // The controller shows the loading, empty and error states through onDataStart, onDataEnd
        // and onDataError.
        mViewStateController = new ViewStateController(srl, recyclerView);
        mViewStateController.init(loadingLayout, loadingLayout, (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request), (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {

            @Override
            public void onRetryClick() {
                rereshDataFirstPage();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * 点击列表项按钮
     *
     * @param info
     * @param context
     */
    private void doCaptureArrive(final AllotModel info, final Context context) {
        doCaptureArrive(info, context, false);
    }

    /**
     * 确认送达
     *
     * @param info
     * @param context
     */
    public void doCaptureArrive(final AllotModel info, final Context context, boolean isClickBtn) {
        if (info == null) return;
        // Status 3 batches must be confirmed as arrived before scanning; any other status goes
        // straight to the scan screen.
        if (info.status == 3) {
            // The list item button calls the two-argument overload, so it always gets the
            // confirmation dialog; only callers passing true skip it.
            if (isClickBtn) {//从确认按钮过来
                showProgressDialog("");
                UmengEventUtils.getInstance().eventUnloadListPlanNumRunning();
                // Stored so that the WHAT_ARRIVED callback can open the scan screen for this same
                // batch.
                currAllotNum = info.allotNum;
                currBatchId = info.id;
                AllocateModule.doArrived(WHAT_ARRIVED, this, info.id);
            } else {//从列表项按钮点击过来
                final SubmitAffirmDialog dialog = new SubmitAffirmDialog(context);
                dialog.setContent("是否确认卸车？");
                dialog.setLeftListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("确认中...");
                        currAllotNum = info.allotNum;
                        currBatchId = info.id;
                        AllocateModule.doArrived(WHAT_ARRIVED, FragmentUnloadCaptrueList.this, info.id);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            this.toCaptureCode(info.allotNum, info.id);
            if (isClickBtn) {
                UmengEventUtils.getInstance().eventUnloadListPlanNumArrived();
            }
        }
    }

    private void toCaptureCode(String allotNumStr, int id) {
        Activity activity = getActivity();//如果网络延迟，到此处的时候，可能返回了。
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Started for a result with REQ_CODE_REFRESH, the same code the detail screen uses.
        UnloadCaptureActivity.startUnloadCaptureForResult(getActivity(), allotNumStr, id, REQ_CODE_REFRESH);
        UmengEventUtils.getInstance().eventUnloadScanItemScanUnload();
    }

    @Override
    public void onHandlerResult(int what, Object results) {
        switch (what) {
            case REQ_GET_LIST_MORE:
                // Case falls through: if no page-1 reload overtook this load-more, its result is
                // handled like a normal list result. If one did, it is dropped. Example: two
                // load-mores in flight (pendingMore 2), then a pull-down sets staleMore to 2, so
                // both late replies are discarded instead of being appended to the new page-1
                // list.
                pendingMore--;
                if (staleMore > 0) {
                    staleMore--;
                    break;
                }
            case REQ_GET_LIST: {
                List<AllotModel> list = (List<AllotModel>) results;
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the list and later pages append; after the first reply page
                    // becomes 2, so the next load-more requests page 2.
                    if (page == 1) {
                        mBaseAdapter.replace(list);
                    } else {
                        mBaseAdapter.addAll(list);
                    }
                    page++;
                    mViewStateController.onDataEnd(list.size());
                } else {
                    // An empty page 1 clears old rows, for example from a previous filter. An
                    // empty later page keeps the list and leaves page unchanged, so the next
                    // load-more asks for the same page again.
                    if (page == 1) mBaseAdapter.clear();
                    mViewStateController.onDataEnd(0);
                }
            }
            break;
            case WHAT_ARRIVED://送达回调
                dismissProgressDialog();
                // Opens the scan screen only when a batch was stored. Clearing the fields
                // afterwards stops a repeated callback from reopening it.
                if (!TextUtils.isEmpty(currAllotNum) && currBatchId > 0) {
                    this.toCaptureCode(currAllotNum, currBatchId);
                    currAllotNum = null;
                    currBatchId = 0;
                }
                // Reloads from page 1 because the confirmed batch's status has changed.
                rereshDataFirstPage();
                break;
        }
    }

    @Override
    public void onError(int what, String errMsg, AsynEventException exception) {
        switch (what) {
            case REQ_GET_LIST_MORE:
                // Uses the same stale check as results, so a late error from an overtaken
                // load-more does not put the fresh list into the error state.
                pendingMore--;
                if (staleMore > 0) {
                    staleMore--;
                    break;
                }
            case REQ_GET_LIST:
                mViewStateController.onDataError();
                break;
            case WHAT_ARRIVED://送达回调
                dismissProgressDialog();
                // Cleared so that the stored batch is not used by a later arrival callback.
                currAllotNum = null;
                currBatchId = 0;
                toastShow("操作失败");
                break;
        }

    }

    private class UnloadListAdapter extends BaseRecyclerViewAdapter<AllotModel> {

        UnloadListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.unload_capture_item;
        }

        @NonNull
        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            RVItemHolder holder = new RVItemHolder(view);
            // Stores the holder as the item view's tag before the base class's setListener wires
            // it up.
            view.setTag(holder);
            setListener(parent, holder, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Depends on super.onBindViewHolder having attached this position's item to the
            // holder; rows without data are left as they are.
            final AllotModel info = (AllotModel) holder.getData();
            if (info == null) return;
            holder.setText(R.id.order_id, String.format("发车批次 %s", info.allotNum));

            // A positive drawable id means the status badge is shown with that background and the
            // status text.
            final int statuDrawableId = info.getStatuDrawableId();
            if (statuDrawableId > 0) {
                holder.setVisible(R.id.order_time, true);
                holder.setBackgroundResource(R.id.order_time, statuDrawableId);
                holder.setText(R.id.order_time, info.getStatuTextNoHtml());
            } else {
                holder.setVisible(R.id.order_time, false);
            }


            holder.setText(R.id.order_place1, info.departStationName);
            holder.setText(R.id.order_place2, info.arriveStationName);
            holder.setText(R.id.car_num, info.plateNum);
            holder.setText(R.id.collect_order_piece, info.orderCount + "单");

            holder.setText(R.id.allot_driver_info, info.driver1Name);
            // A depart time of zero or less shows as blank rather than a formatted date.
            holder.setText(R.id.car_dispatch_time, info.departTime > 0 ? "" + dateFormat.format(info.departTime) : "");

            // The arrival time is shown only for status 4 batches that have a positive arrive
            // time.
            if (info.arriveTime > 0 && info.status == 4) {
                holder.setVisible(R.id.car_arrived_time, true);
                holder.setText(R.id.car_arrived_time, "" + dateFormat.format(info.arriveTime));
            } else {
                holder.setVisible(R.id.car_arrived_time, false);
            }

            holder.setText(R.id.order_freight_tv, String.format("运输费￥%s", info.getFreight()));

            final TextView button = (TextView) holder.findViewById(R.id.order_bottom_text);
            // The button is hidden when the batch has no orders, unloadStatus is 1 or allotType is
            // 2. Its listener is still attached either way.
            final boolean hideButton = info.orderCount == 0 || info.unloadStatus == 1 || info.allotType == 2;
            button.setVisibility(hideButton ? View.GONE : View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCaptureArrive(info, mContext);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens batch details for a result, using the same refresh
                    // request code.
                    AllotDetailActivity.startAllotDetailForResult(getActivity(), info.allotNum, info.id, true, true, REQ_CODE_REFRESH);
                    UmengEventUtils.getInstance().eventUnloadScanIntoBatchDetail();
                }
            });
        }

    }

    /**
     * Changes the status, station and date range but keeps any allotNum and plateNum set by an
     * earlier advanced search.
     */
    public void requestApiData(int remoteServeTag, int targetStationId, SBDateType pDateType) {

        this.status = remoteServeTag;
        this.targetStationId = targetStationId;
        this.mDateType = pDateType;

        rereshDataFirstPage();
    }

    /**
     * Advanced search covers all dates with status 0 and also sets the batch number and plate
     * filters.
     */
    public void requestAPiDataHignGrade(int mSearchTargetStationId, String mSearchAllotNum, String mInputPlateNum) {
        this.mDateType = SBDateType.ALLTIME;
        this.status = 0;
        this.targetStationId = mSearchTargetStationId;
        this.allotNum = mSearchAllotNum;
        this.plateNum = mInputPlateNum;
        rereshDataFirstPage();
    }

    private void rereshDataFirstPage() {
        this.page = 1;
        // Every load-more still in flight is marked stale before the new page-1 request, so a
        // reply from an older page cannot land on the new list.
        this.staleMore = this.pendingMore;
        refreshData();
    }

    private void refreshData() {
        if (this.mViewStateController != null) {
            // Passes the page number and the page size of 20 to the controller before the request
            // goes out.
            this.mViewStateController.onDataStart(page, 20);
        }
        // Index 0 and index 1 of the returned pair are sent as the two date bounds of the query.
        String[] dateArr = mDateType.getDate();
        // Counted before the request is sent, so the reply's decrement always has a matching
        // increment.
        if (page > 1) pendingMore++;
        AllocateModule.queryArrivedAllots(page > 1 ? REQ_GET_LIST_MORE : REQ_GET_LIST, this, page, dateArr[0], dateArr[1],
                status, targetStationId, allotNum, plateNum);
    }

    /**
     * 此处进行广播的注册和解注册
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConsBReceiver.ACTION_UNLOAD_SCAN_LIST);
        // Unregistering first means a repeated call does not leave two receivers that would both
        // trigger reloads.
        this.unregisterReceiver();
        this.refreshReceiver = new RefreshReceiver();
        // Registration is skipped when mContext is null, and unregisterReceiver then does nothing
        // because of its own null check.
        if (mContext != null) mContext.registerReceiver(refreshReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (this.refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
            // Set to null so that a second unregister call, for example from onDestroy, does
            // nothing.
            this.refreshReceiver = null;
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the unload scan list action reloads the list from page 1 with the
            // current filters.
            rereshDataFirstPage();
        }

    }

    @Override
    public void onDestroy() {
        // Removes the receiver before super.onDestroy so that no broadcast can trigger a load on a
        // destroyed fragment.
        this.unregisterReceiver();
        super.onDestroy();
    }
}
