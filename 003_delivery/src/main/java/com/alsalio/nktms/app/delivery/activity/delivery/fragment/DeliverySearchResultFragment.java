/*
 * Shows paged delivery search results inside DeliverySearchActivity. searchData starts a request
 * for a keyword through DeliveryMoudle and tracks which page comes next. onHandlerResult replaces
 * the list for the first page or appends later pages, while ViewStateController is told when
 * loading starts, ends or fails. Tapping a row that has an allotNum opens the batch detail screen,
 * and RESULT_OK returned for REQUEST_CODE_ORDER_DETAIL closes the search activity.
 */
package com.alsalio.nktms.app.delivery.activity.delivery.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.activity.delivery.DeliveryBatchDetailActivity;
import com.alsalio.nktms.app.delivery.activity.delivery.DeliverySearchActivity;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.entity.DeliveryModel;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.DateUtil;

import java.util.List;

/**
 * 送货搜索结果界面
 */
public class DeliverySearchResultFragment extends BaseFragment {
    /**
     * What-code for list responses, checked in both onHandlerResult and onError.
     */
    int WHAT_LIST = 0x4A1;
    /**
     * Next page to request, starting at 1; advanced only after a non-empty result.
     */
    int page = 1;
    /**
     * Page size given to the view-state controller; the search request itself sends only keyword
     * and page.
     */
    int size = 20;

    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;

    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ViewStateController mViewStateController;
    private DeliveryBatchAdapter mBaseAdapter;

    private DeliverySearchActivity parentActivity;

    private String lastKeyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be DeliverySearchActivity or this cast throws; it is kept so that activity
        // can be finished later.
        parentActivity = (DeliverySearchActivity) getActivity();
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_green, R.color.ui_blue_light);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new DeliveryBatchAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long itemId) {
                DeliveryModel bean = mBaseAdapter.getItem(position);
                // Rows without an allotNum ignore taps.
                if(bean!=null&&!TextUtils.isEmpty(bean.allotNum)){
                    DeliveryBatchDetailActivity.startDeliveryBatchDetailActivity(getActivity(),bean.allotNum);
                }
            }
        });

        View stateView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(stateView, stateView,
                (TextView) view.findViewById(R.id.reload_button),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));

        mViewStateController.setEmptyStateText("暂无订单");


    }

    public void searchData(String keyword) {
        // page restarts at 1 when the keyword changes. After a non-empty result, a call with the
        // same keyword asks for the following page.
        if (!TextUtils.equals(keyword, lastKeyword)) {
            page = 1;
            lastKeyword = keyword;
        }
        Log.e("", "reloadData");
        // The controller is told which page is starting before the request goes out.
        mViewStateController.onDataStart(page, size);
        // The answer arrives under WHAT_LIST in onHandlerResult or onError.
        DeliveryMoudle.searchDeliveryList(WHAT_LIST, this, keyword, page);
    }

    public class DeliveryBatchAdapter extends BaseRecyclerViewAdapter<DeliveryModel> {

        public DeliveryBatchAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_delivery_batch;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {

            // Position mData.size() is one past the last data item, so nothing is bound for it.
            if (position != mData.size()) {
                super.onBindViewHolder(holder, position);
                DeliveryModel model = (DeliveryModel) holder.getData();
                holder.setText(R.id.item_delivery_batch_plate, model.plateNum);
                holder.setText(R.id.item_delivery_batch_pusher_name, model.driverName);
                holder.setText(R.id.item_delivery_batch_pusher_phone, model.driver1Tel);
                holder.setText(R.id.item_delivery_batch_batchid, model.allotNum + "");
                // Status 1 shows as in delivery; any other value shows as finished.
                holder.setText(R.id.item_delivery_batch_batch_state, model.status == 1 ? "送货中" : "已完成");
                holder.setText(R.id.item_delivery_batch_quantity, "件数：" + model.cargoCount);
                holder.setText(R.id.item_delivery_batch_pusher_freight, "￥" + model.deliveryFee);
                holder.setText(R.id.item_delivery_batch_pusher_time, "送货时间：" + DateUtil.toTime(model.created, "yyyy-MM-dd HH:mm"));
            }
        }


    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            List<DeliveryModel> results = (List<DeliveryModel>) val;
            if (results != null && results.size() > 0) {
                // Trace: a first page of 20 rows replaces the list and moves page to 2; the next
                // call with the same keyword fetches page 2 and appends.
                if (page == 1) {
                    mBaseAdapter.replace(results);
                } else {
                    mBaseAdapter.addAll(results);
                }
                mViewStateController.onDataEnd(results.size());
                page++;
            } else {
                // An empty answer clears the list only on the first page; on a later page the rows
                // stay and page does not advance, so another call asks for the same page.
                if (page == 1) {
                    mBaseAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        if (what == WHAT_LIST) {
            // page is not advanced on error, so the next call retries the same page; a null or
            // empty message gets no toast.
            mViewStateController.onDataError();
            if (message != null && message.length() > 0) {
                toastShow(message);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from the order-detail request closes the whole search screen.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                parentActivity.finish();
            }
        }
    }

}
