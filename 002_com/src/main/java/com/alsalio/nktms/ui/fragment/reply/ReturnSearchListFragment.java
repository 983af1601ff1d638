/*
 * Lists return receipts searched by order number within a date range, in either recycle mode or
 * grant mode chosen by setRecycle. The mode picks both the list request made by refreshData and
 * the row fields and cancel action shown by the adapter. The list request uses WHAT_SWIPE_LIST;
 * onHandlerResult replaces or appends rows and advances the page. Tapping a row's cancel button
 * shows a confirm dialog, then sends cancelTake or cancelPut under WHAT_CANCEL_TAKE with a
 * progress dialog; success reloads page 1. A broadcast with action "ReturnSearchListFragment" also
 * reloads from page 1.
 */
package com.alsalio.nktms.ui.fragment.reply;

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
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.ReturnOrderEntity;
import com.alsalio.nktms.module.ReturnOrderModule;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.util.HashMap;
import java.util.List;

/**
 * desc : 运单号查询的列表
 */
public class ReturnSearchListFragment extends BaseFragment {

    /**
     * Adapter created in initView; it is null until the view exists.
     */
    private SearchListAdapter mBaseAdapter;
    private ViewStateController mViewStateController;

    /**
     * Request code for list pages, matched in onHandlerResult and onError.
     */
    private final int WHAT_SWIPE_LIST = 4321;
    /**
     * Request code shared by both cancel requests, so one case handles the results of cancelTake
     * and cancelPut.
     */
    private final int WHAT_CANCEL_TAKE = 4320;
    /**
     * Both permission flags are read in initView and, with the entity's canCancelFlag, decide
     * whether a row shows its cancel button.
     */
    private boolean isCheckReturnGrantCancle;
    private boolean isCheckReturnRecycleCancle;

    /**
     * Next page to request, 1-based; reset by rereshDataFirstPage and advanced only after a
     * non-empty page.
     */
    private int page = 1;
    private SBDateType mDateType;
    /**
     * Chooses recycle mode (take date, source, cancel recycle) or grant mode (put date, target,
     * cancel grant); set it before the first refresh so that the list and the rows use the same
     * mode.
     */
    private boolean isRecycle;
    private String orderNumber;
    private Refresheceiver refresheceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }

    public void setRecycle(boolean recycle) {
        isRecycle = recycle;
    }

    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ReturnSearchListFragment");
        // Drops any earlier receiver so that a re-created view does not register a second one.
        unregistReceiver();
        refresheceiver = new Refresheceiver();
        mContext.registerReceiver(refresheceiver, filter);
    }

    /**
     * Does nothing if no receiver was registered or the context is gone.
     */
    private void unregistReceiver() {
        if (refresheceiver != null && mContext != null) {
            mContext.unregisterReceiver(refresheceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Registered after initView so that a broadcast always finds the adapter and state
        // controller ready.
        registReceiver();

    }

    /**
     * 初始化
     */
    private void initView(View view) {
        isCheckReturnRecycleCancle = PermissionConfig.getInstance().returnOrderRecycleCancle();
        isCheckReturnGrantCancle = PermissionConfig.getInstance().returnOrderGrantCancle();

        UISwipeRefreshLayout mSwipeUISwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeUISwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new SearchListAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);

        // Pull-down reloads page 1; load-more requests the current page.
        mSwipeUISwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rereshDataFirstPage();
            }
        });
        mSwipeUISwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });

        View mContentView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeUISwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(mContentView, mContentView,
                (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        // Retry from the error state reloads page 1.
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                rereshDataFirstPage();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * Binds each ReturnOrderEntity to a row whose time, place text and cancel button depend on
     * isRecycle.
     */
    private class SearchListAdapter extends BaseRecyclerViewAdapter<ReturnOrderEntity> {

        SearchListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_return_order_view;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            RVItemHolder holder = new RVItemHolder(view);
            // Stores the holder on its view so that the base adapter's listeners can find it.
            view.setTag(holder);
            setListener(parent, holder, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Takes the entity attached by the base binding; a row without one is left unbound.
            final ReturnOrderEntity data = (ReturnOrderEntity) holder.getData();

            if (data == null) {
                return;
            }

            if (isRecycle) {//取消回收
                hindViewHolderRecycle(holder, data);
            } else {//取消发放
                hindViewHolderGrant(holder, data);
            }

            TextView orderNum = (TextView) holder.findViewById(R.id.tv_return_item_order_number);
            orderNum.setText(String.format("运单号 %s", data.number));

            // Opens order details by order number, with "isReturnOrderIntent" set to true.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, Object> lm = new HashMap<>();
                    lm.put("ordernumber", data.number);
                    lm.put("isReturnOrderIntent", true);
                    IntentUtil.redirectActivity(mContext, OrderDetailsActivity.class, lm);
                }
            });

            holder.setText(R.id.order_place1, data.sourceStation);
            holder.setText(R.id.order_place2, data.targetStation);
            // Shows the receipt count followed by "份", for example 2 becomes "2份".
            holder.setText(R.id.tv_return_item_fenshu, String.format("%s份", String.valueOf(data.receiptNumber)));
        }
    }

    /**
     * Fills a recycle-mode row; the cancel button is reused from the layout and relabelled, so its
     * visibility is set each time to clear state from a recycled row.
     */
    private void hindViewHolderRecycle(RVItemHolder holder, final ReturnOrderEntity data) {

        holder.setText(R.id.tv_return_item_time, data.takeDate);
        holder.setText(R.id.tv_return_item_from_place, String.format("来源：%s", data.takeSourceName));

        //取消回收
        TextView cancelView = (TextView) holder.findViewById(R.id.btn_return_item_cancle_id);
        cancelView.setText("取消回收");

        // Shown only when the user holds the recycle-cancel permission and the entity allows
        // cancelling; otherwise it is removed from the layout.
        if (isCheckReturnRecycleCancle && data.canCancelFlag) {//有权限&可取消
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialogRecycleCancle(data.podId);
            }
        });
    }

    /**
     * Grant-mode counterpart of hindViewHolderRecycle, using put date, target name and the
     * grant-cancel permission.
     */
    private void hindViewHolderGrant(RVItemHolder holder, final ReturnOrderEntity data) {

        holder.setText(R.id.tv_return_item_time, data.putDate);
        holder.setText(R.id.tv_return_item_from_place, String.format("目标：%s", data.putTargetName));

        //取消发放
        TextView cancelView = (TextView) holder.findViewById(R.id.btn_return_item_cancle_id);
        cancelView.setText("取消发放");

        if (isCheckReturnGrantCancle && data.canCancelFlag) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialogGrantCancle(data.podId);
            }
        });
    }

    //取消回收
    private void showDialogRecycleCancle(final long podId) {

        // Asks for confirmation; the listener given last shows a progress dialog and sends
        // cancelTake for this podId.
        DialogUtil.showDialog(getActivity(),
                "确定取消回收?",
                "", R.color.ui_black_4a4a4a,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("操作中...");
                        ReturnOrderModule.cancelTake(WHAT_CANCEL_TAKE, ReturnSearchListFragment.this, podId);
                    }
                });
    }

    //取消发放
    private void showDialogGrantCancle(final long podId) {

        // Same flow as showDialogRecycleCancle but sends cancelPut.
        DialogUtil.showDialog(getActivity(),
                "确定取消发放?",
                "", R.color.ui_black_4a4a4a,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("操作中...");
                        ReturnOrderModule.cancelPut(WHAT_CANCEL_TAKE, ReturnSearchListFragment.this, podId);
                    }
                });
    }


    /**
     * Handles both list pages and cancel results; the cancel case also dismisses the progress
     * dialog opened before the request.
     */
    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case WHAT_SWIPE_LIST:
                List<ReturnOrderEntity> list = (List<ReturnOrderEntity>) result;
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the list and later pages append. For example, a first page
                    // of 20 rows sets page to 2, so load-more then asks for page 2.
                    if (page == 1) {
                        mBaseAdapter.replace(list);
                    } else {
                        mBaseAdapter.addAll(list);
                    }
                    ++page;
                    mViewStateController.onDataEnd(list.size());
                } else {
                    // An empty first page clears old rows; an empty later page keeps the list and
                    // leaves page unchanged.
                    if (page == 1) {
                        mBaseAdapter.clear();
                    }
                    mViewStateController.onDataEnd(0);
                }
                break;

            case WHAT_CANCEL_TAKE: {
                dismissProgressDialog();
                // The result is unboxed as a Boolean success flag; success reloads from page 1 so
                // that the cancelled row is shown with its new state.
                boolean isSuccess = (Boolean) result;

                if (isSuccess) {
                    toastShow("取消成功");
                    rereshDataFirstPage();
                } else {
                    toastShow("取消失败");
                }
            }
            break;
        }
    }

    /**
     * A cancel failure closes the progress dialog and toasts the server message only when one is
     * given; a list failure shows the error view.
     */
    @Override
    public void onError(int what, String errorMessage, AsynEventException e) {

        switch (what) {
            case WHAT_CANCEL_TAKE: {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(errorMessage)) {
                    toastShow(errorMessage);
                }
            }
            break;
            case WHAT_SWIPE_LIST:
                mViewStateController.onDataError();
                break;
        }
    }

    /**
     * Sets the date range and order number, then reloads from the first page.
     */
    public void requestApiData(SBDateType sBDateType, String orderNumber) {
        this.mDateType = sBDateType;
        this.orderNumber = orderNumber;
        rereshDataFirstPage();
    }

    private void rereshDataFirstPage() {

        page = 1;
        refreshData();
    }

    /**
     * mDateType must already be set; isRecycle picks the recycle or grant search, and both send
     * the page, the first two date entries and the order number.
     */
    private void refreshData() {

        if (mViewStateController != null) {
            mViewStateController.onDataStart(page, 20);
        }
        String[] times = mDateType.getDate();
        if (isRecycle) {
            ReturnOrderModule.
                    getReturnOrderRecycleSearchList(WHAT_SWIPE_LIST, this, page, times[0], times[1], orderNumber);
        } else {
            ReturnOrderModule.
                    getReturnOrderGrantSearchList(WHAT_SWIPE_LIST, this, page, times[0], times[1], orderNumber);
        }

    }

    /**
     * Any matching broadcast reloads page 1 with the current filters and mode.
     */
    private class Refresheceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            rereshDataFirstPage();
        }
    }
}
