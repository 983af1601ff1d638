/*
 * Searches delivery batches by a key and shows the results as a paged list. searchData stores the
 * key, signals loading and calls DeliveryModule.searchDeliveryList tagged WHAT_LIST;
 * onHandlerResult then replaces or appends rows and advances page. Pull-to-refresh, retry and the
 * "refreshlistDeliveryBatch" broadcast reload from page 1, but only after a key has been searched.
 * Tapping a row opens the batch detail screen. The host must be a DeliverySearchActivity, because
 * onCreateView casts getActivity() to it.
 */
package com.alsalio.nktms.ui.fragment.allot.delivery;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.ui.activity.allot.delivery.DeliveryBatchDetailActivity;
import com.alsalio.nktms.ui.activity.allot.delivery.DeliverySearchActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.util.List;
import java.util.Locale;

/**
 * Row binding goes through DeliveryBatchAdapter, and every reload path funnels through searchData
 * using the stored key.
 */
public class DeliverySearchResultFragment extends BaseFragment {

    /**
     * 发车批次接送货
     */
    int WHAT_LIST = 0x4A1;


    /**
     * Last key passed to searchData. It stays null until the first search, which makes all refresh
     * handlers do nothing.
     */
    String mKey;

    /**
     * 页号
     */
    int page = 1;
    /**
     * 每页大小
     */
    int size = 20;

    /**
     * A RESULT_OK returned with this code finishes the parent search activity.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;
    private DeliverySearchActivity parentActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentActivity = (DeliverySearchActivity) getActivity();
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    private DeliveryBatchAdapter mBaseAdapter;

    private ViewStateController mViewStateController;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        registReceiver();
    }

    /**
     * Unregisters any earlier receiver first so the context holds only one registration of it.
     */
    private void registReceiver() {
        unregistReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistDeliveryBatch");
        refresheceiver = new Refresheceiver();
        mContext.registerReceiver(refresheceiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }

    private void unregistReceiver() {
        if (refresheceiver != null && null != mContext) {
            mContext.unregisterReceiver(refresheceiver);
        }
    }

    private class Refresheceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives before any search is ignored, since there is no key to
            // repeat.
            if (mKey != null) {
                searchDataFlashOnePage(mKey);
            }
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
        super.onError(what, error, e);
        // On list failure the controller shows its error state, and the server message is toasted
        // only when it is non-empty.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (error != null && error.length() > 0) {
                toastShow(error);
            }
        }
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        if (what == WHAT_LIST) {

            // Empty first page clears the list; empty later page keeps the shown rows and page
            // stays the same. A non-empty result replaces (page 1) or appends, then page advances,
            // so the next load-more fetches the following page.
            List<DeliveryModel> deliverList = (List<DeliveryModel>) data;

            if (null != deliverList && deliverList.size() > 0) {
                if (page == 1) {
                    mBaseAdapter.replace(deliverList);
                } else {
                    mBaseAdapter.addAll(deliverList);
                }
                mViewStateController.onDataEnd(deliverList.size());
                ++page;
            } else {
                if (page == 1) {
                    mBaseAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }
    }

    private void initView(View view) {
        UISwipeRefreshLayout mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new DeliveryBatchAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets page to 1 before searching again with the stored key.
                if (mKey != null) {
                    page = 1;
                    searchData(mKey);
                }
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the current page, which onHandlerResult has already advanced
                // past the last page received.
                if (mKey != null) {
                    searchData(mKey);
                }
            }
        });

        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, int i, long l) {
                // Rows without a batch number do not open detail. A valid click also records an
                // analytics event.
                DeliveryModel mDeliveryModel = (DeliveryModel) mBaseAdapter.getItem(i);
                if (mDeliveryModel != null && !TextUtils.isEmpty(mDeliveryModel.allotNum)) {
                    DeliveryBatchDetailActivity.startDeliveryBatchDetailActivity(getActivity(), mDeliveryModel.allotNum);
                    UmengEventUtils.getInstance().eventDeliveryVisitClickDetail();
                }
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
                if (mKey != null) {
                    page = 1;
                    searchData(mKey);
                }
            }
        });
        mViewStateController.setEmptyStateText("暂无订单");
    }

    /**
     * 根据关键字搜索数据
     */
    public void searchData(String offcialOrderNo) {
        Log.e("", "reloadData");
        this.mKey = offcialOrderNo;
        // page is not reset here. A new search that should start at page 1 must go through
        // searchDataFlashOnePage or set page first.
        mViewStateController.onDataStart(page, size);
        DeliveryModule.searchDeliveryList(WHAT_LIST, this, offcialOrderNo, page);
    }

    public void searchDataFlashOnePage(String offcialOrderNo) {
        page = 1;
        searchData(offcialOrderNo);
    }

    private Refresheceiver refresheceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result other than RESULT_OK, leave the parent activity open.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            parentActivity.finish();
        }
    }

    public class DeliveryBatchAdapter extends BaseRecyclerViewAdapter<DeliveryModel> {
        DeliveryBatchAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_delivery_batch;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            // A position equal to the data size has no item, so binding stops before the base
            // bind.
            if (position == mData.size()) {
                return;
            }
            super.onBindViewHolder(holder, position);
            DeliveryModel item = (DeliveryModel) holder.getData();

            holder.setText(R.id.item_delivery_batch_plate, item.plateNum);
            holder.setText(R.id.item_delivery_batch_pusher_name, String.format("%s(司机)", item.driverName));

            TextView tvBatchStart = (TextView) holder.findViewById(R.id.item_delivery_batch_batch_state);
            // Status 1 shows the green in-delivery badge, and every other status shows the gray
            // completed badge.
            if (item.status == 1) {

                tvBatchStart.setText("送货中");
                tvBatchStart.setBackgroundResource(R.drawable.shape_green_left_right_bottom_corners_bg);
            } else {
                tvBatchStart.setText("已完成");
                tvBatchStart.setBackgroundResource(R.drawable.shape_gray_left_right_bottom_corners_bg);
            }

            holder.setText(R.id.item_delivery_batch_batchid, item.allotNum + "");
            holder.setText(R.id.item_delivery_batch_pusher_time, DateUtil.toTime(item.created, "M/d HH:mm"));
            holder.setText(R.id.item_delivery_batch_quantity, String.format(Locale.getDefault(), "%d单", item.orderCount));
            // Both fees pass through TextUtil.formatRound2 before the currency suffix is added.
            holder.setText(R.id.item_delivery_batch_pusher_freight, String.format("%s元", TextUtil.formatRound2(item.deliveryFee)));
            // The actual-fee line shows only when it is positive. It is hidden otherwise, so a
            // reused holder does not keep an earlier row's value.
            if (item.actualDeliveryFee > 0) {
                holder.setVisible(R.id.item_delivery_batch_actual_delivery_fee, true);
                holder.setText(R.id.item_delivery_batch_actual_delivery_fee, String.format("实际 %s元", TextUtil.formatRound2(item.actualDeliveryFee)));
            } else {
                holder.setVisible(R.id.item_delivery_batch_actual_delivery_fee, false);
            }
        }
    }
}
