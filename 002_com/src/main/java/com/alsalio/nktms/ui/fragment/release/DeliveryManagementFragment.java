/*
 * Shows a paged, pull-to-refresh list of release-cargo orders filtered by a date range, a status
 * and either a consignee phone or an order number. Callers set the filters through
 * setTimeAndStatus, searchData or requestApiData, and refreshDataFirstPage resets paging before
 * refreshData sends the request through DeliveryModule.getAllReleaseCargo with request code 4097.
 * Results come back to onHandlerResult, which replaces or appends rows and advances the page
 * counter; failures go to onError. A broadcast with action "refreshlistmanager" also reloads from
 * page 1. Rows show the release status and can open the release-instruction screen or the detail
 * screen.
 */
package com.alsalio.nktms.ui.fragment.release;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.DeliveryManagementEntity;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.ui.activity.release.DeliveryInstructionsActivity;
import com.alsalio.nktms.ui.activity.release.DeliveryManagementDetailActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.util.HashMap;
import java.util.List;

public class DeliveryManagementFragment extends BaseFragment {

    /**
     * Adapter created in initView; it is null until the view exists, so result callbacks must not
     * arrive before onViewCreated.
     */
    private DeliManagementAdapter mBaseAdapter;
    private ViewStateController mViewStateController;
    /**
     * Next page to request, 1-based; reset to 1 by refreshDataFirstPage and advanced only after a
     * non-empty page arrives.
     */
    private int page = 1;
    private int status;
    /**
     * Supplies the start and end dates for every request; it must be set by setTimeAndStatus or
     * requestApiData before any refresh runs.
     */
    private SBDateType mDateType;
    /**
     * Only one of consigneePhone and orderNumber is set by searchData; the other is cleared to
     * null.
     */
    private String consigneePhone;
    private String orderNumber;
    private RefreshReceiver refreshReceiver;
    /**
     * Read once at construction; decides whether the release button is shown on rows that wait for
     * notice.
     */
    private boolean isReleaseCargoEditEnable = PermissionConfig.getInstance().isCheckReleaseCargoEdit();
    /**
     * Set in initView from the same permission as isReleaseCargoEditEnable; checked when the
     * release button is tapped.
     */
    private boolean isCheckDoActionReaseCargo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cargo_management, container, false);
    }


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistmanager");
        // Drops any earlier receiver first so that a re-created view does not leave two receivers
        // reloading the list.
        unregisterReceiver();
        refreshReceiver = new RefreshReceiver();
        mContext.registerReceiver(refreshReceiver, filter);
    }

    /**
     * Does nothing if no receiver was ever registered or the context is gone.
     */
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // Registered after initView so that a broadcast always finds the adapter and state
        // controller in place.
        registerReceiver();
    }

    /**
     * 初始化
     */
    private void initView(View view) {

        // Cached here and checked by updateWaitDeliveryDialog, which blocks the action with a
        // toast when the permission is missing.
        isCheckDoActionReaseCargo = PermissionConfig.getInstance().isCheckReleaseCargoEdit();
        UISwipeRefreshLayout mSwipeUISwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeUISwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new DeliManagementAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);

        // A pull-down refresh starts again from page 1, while load-more below keeps the current
        // page counter.
        mSwipeUISwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDataFirstPage();
            }
        });
        mSwipeUISwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });

        View mContentView = view.findViewById(R.id.state_view);
        // Swaps between the list, loading, empty and error states; the retry button reloads from
        // page 1.
        mViewStateController = new ViewStateController(mSwipeUISwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(mContentView, mContentView,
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

    public void setTimeAndStatus(int status, SBDateType sBDateType) {

        this.status = status;
        this.mDateType = sBDateType;
    }

    /**
     * Type 0 searches by consignee phone; any other value searches by order number. For example,
     * searchData(1, "A100") clears consigneePhone, sets orderNumber to "A100" and reloads page 1.
     */
    public void searchData(int type, String number) {

        if (type == 0) {
            consigneePhone = number;
            orderNumber = null;
        } else {
            consigneePhone = null;
            orderNumber = number;
        }
        refreshDataFirstPage();
    }

    /**
     * Opens DeliveryInstructionsActivity with the order id and number as "id" and "number" extras,
     * but only when the release permission is held; otherwise a toast is shown.
     */
    private void updateWaitDeliveryDialog(int orderId, String orderNum) {

        if (!isCheckDoActionReaseCargo) {
            toastShow("没放货权限，请开通");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("number", orderNum);
        IntentUtil.redirectActivity(mContext, DeliveryInstructionsActivity.class, params);
    }

    /**
     * Binds each DeliveryManagementEntity to one row; each row's status label, buttons and click
     * targets depend on waitDelivery.
     */
    private class DeliManagementAdapter extends BaseRecyclerViewAdapter<DeliveryManagementEntity> {

        DeliManagementAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_management_delivery_view;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public
        @NonNull
        RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
            // Takes the entity that the base adapter's binding put on the holder; a row with no
            // entity is left unbound.
            final DeliveryManagementEntity data = (DeliveryManagementEntity) holder.getData();
            if (data == null) {
                return;
            }
            holder.setText(R.id.order_id, "运单号 " + data.number);

            // Status 1 is "wait for notice" (release button shown only with permission) and status
            // 2 is "releasable" (releaser name shown); every branch sets each view's visibility,
            // so a recycled row keeps nothing from its previous entity.
            if (data.waitDelivery != null && data.waitDelivery == 1) {//等通知
                holder.setText(R.id.order_status_id, "等通知");
                holder.setBackgroundResource(R.id.order_status_id, R.drawable.shape_yellow_left_right_bottom_corners_bg);
                holder.setVisible(R.id.order_bottom_text, isReleaseCargoEditEnable);
                holder.setVisible(R.id.fanghuo_ren_id, false);
                holder.setVisible(R.id.line_hor_id, false);
            } else if (data.waitDelivery != null && data.waitDelivery == 2) {//可放货
                holder.setText(R.id.order_status_id, "可放货");
                holder.setBackgroundResource(R.id.order_status_id, R.drawable.shape_green_left_right_bottom_corners_bg);
                holder.setVisible(R.id.order_bottom_text, false);
                holder.setVisible(R.id.fanghuo_ren_id, true);
                holder.setVisible(R.id.line_hor_id, true);
                // A missing release record gives an empty name, for example "放货人:".
                holder.setText(R.id.fanghuo_ren_id, String.format("放货人:%s", data.release != null ? data.release.ename : ""));
            } else {
                holder.setText(R.id.order_status_id, " ");
                holder.setVisible(R.id.order_bottom_text, false);
                holder.setVisible(R.id.fanghuo_ren_id, false);
                holder.setVisible(R.id.line_hor_id, false);
            }

            // Empty or null station and contact names are written as "" so that recycled rows do
            // not show stale text.
            if (data.sourceStation != null && data.sourceStation.length() > 0) {
                holder.setText(R.id.order_place1, data.sourceStation);
            } else {
                holder.setText(R.id.order_place1, "");
            }
            if (data.targetStation != null && data.targetStation.length() > 0) {
                holder.setText(R.id.order_place2, data.targetStation);
            } else {
                holder.setText(R.id.order_place2, "");
            }
            if (data.consignerName != null && data.consignerName.length() > 0) {
                holder.setText(R.id.order_contect1, data.consignerName);
            } else {
                holder.setText(R.id.order_contect1, "");
            }

            if (data.consigneeName != null && data.consigneeName.length() > 0) {
                holder.setText(R.id.order_contect2, data.consigneeName);
            } else {
                holder.setText(R.id.order_contect2, "");
            }
            holder.setText(R.id.order_item_name, data.cargoName);
            holder.setText(R.id.order_item_num, data.quantity + "件");

            // A null payment type leaves only the currency sign and the two-decimal freight, for
            // example "¥" followed by the formatted totalFreight.
            String feeName = data.paymentTypeName;
            String fee = TextUtil.formatRound2(data.totalFreight);
            holder.setText(R.id.order_price,
                    String.format("%s¥%s", feeName == null ? "" : feeName, fee));

            //代收货款
            if (data.paymentCollect > 0.00) {
                // The collect-on-delivery line appears only when paymentCollect is above zero.
                holder.setVisible(R.id.daishou_money_id, true);
                holder.setText(R.id.daishou_money_id,
                        String.format("代收货款¥%s", TextUtil.formatRound2(data.paymentCollect.doubleValue())));
            } else {
                holder.setVisible(R.id.daishou_money_id, false);
            }

            // Listeners are set again on each bind, so a recycled row acts on its current entity
            // and not an earlier one.
            holder.setOnClickListener(R.id.order_bottom_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    updateWaitDeliveryDialog(data.id, data.number);
                }
            });

            // Tapping anywhere else on the row opens the detail screen with the whole entity as
            // the "DeliveryManagementEntity" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.redirectActivity(mContext, DeliveryManagementDetailActivity.class, "DeliveryManagementEntity", data);
                }
            });
        }
    }

    /**
     * Handles the list response for request code 4097; other codes are ignored.
     */
    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case 4097:
                List<DeliveryManagementEntity> list = (List<DeliveryManagementEntity>) result;
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the list and later pages append. For example, a first load
                    // of 20 rows replaces the list and sets page to 2, and the next load-more asks
                    // for page 2.
                    if (page == 1) {
                        mBaseAdapter.replace(list);
                    } else {
                        mBaseAdapter.addAll(list);
                    }

                    ++page;
                    mViewStateController.onDataEnd(list.size());
                } else {
                    // An empty first page clears stale rows; an empty later page keeps the list
                    // and leaves page unchanged, so the same page is asked for again next time.
                    if (page == 1) {
                        mBaseAdapter.clear();
                    }
                    mViewStateController.onDataEnd(0);
                }
                break;
        }

    }

    /**
     * Only list failures are handled; the state controller shows its error view, whose retry
     * reloads page 1.
     */
    @Override
    public void onError(int what, String errorMessage, AsynEventException e) {
        switch (what) {
            case 4097:
                mViewStateController.onDataError();
                break;
        }
    }

    /**
     * Sets all filters at once and reloads from the first page.
     */
    public void requestApiData(SBDateType mDateType, int status, String consigneePhone, String orderNumber) {
        this.mDateType = mDateType;
        this.status = status;
        this.consigneePhone = consigneePhone;
        this.orderNumber = orderNumber;
        refreshDataFirstPage();
    }

    private void refreshDataFirstPage() {

        page = 1;
        refreshData();
    }

    /**
     * Uses the current page and filters; onDataStart is skipped before initView has created the
     * controller.
     */
    private void refreshData() {

        if (mViewStateController != null) {
            mViewStateController.onDataStart(page, 20);
        }
        // Only the first two entries of the date array are sent, as the date arguments of the
        // request.
        String[] times = mDateType.getDate();
        DeliveryModule.getAllReleaseCargo(4097, this, page, times[0], times[1], status, consigneePhone, orderNumber);
    }

    /**
     * Any matching broadcast reloads page 1 with the current filters.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            refreshDataFirstPage();
        }
    }
}
