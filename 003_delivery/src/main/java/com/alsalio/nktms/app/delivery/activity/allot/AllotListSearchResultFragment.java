/*
 * Shows paged search results for dispatch batches in a pull-to-refresh list, with a depart action
 * on batches that are still being allotted. searchData restarts at page 1 with a new or remembered
 * key, and searchMoreData asks for the page that `page` currently points to. Both call one of two
 * AllocateMoudle searches, chosen by the host activity's isArrival flag. Replies come back through
 * onHandlerResult and onError under WHAT_LIST or WHAT_DEPART_ALLOT. The row whose depart button
 * was confirmed is kept in mSelectTv and mAllotInfo until its reply arrives. onViewCreated must
 * run before any search, because it sets parentActivity and mViewStateController.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.app.delivery.activity.allot.alloted_detail.AllotDetailActivity;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotBasicInfo;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 发车批次搜索结果列表
 */
public class AllotListSearchResultFragment extends BaseFragment {
    /**
     * Request id for list searches; onHandlerResult and onError use it to tell list replies apart
     * from depart replies.
     */
    int WHAT_LIST = 1189;

    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DeliveryBatchAdapter mBaseAdapter;
    private ViewStateController mViewStateController;
    /**
     * Batch whose depart was last confirmed; the WHAT_DEPART_ALLOT reply updates its status.
     */
    private AllotBasicInfo mAllotInfo;
    /**
     * Depart button of that same row; it is hidden when the departure succeeds.
     */
    private TextView mSelectTv;
    /**
     * page is the next page to request: searchData sets it to 1 and each non-empty list reply adds
     * one. size is given only to the view state controller.
     */
    int page = 1, size = 20;

    /**
     * Its isArrival flag picks the search endpoint, the detail mode and whether depart buttons
     * appear.
     */
    private AllotListSearchActivity parentActivity;
    /**
     * Last key searched; pull-to-refresh and load-more reuse it. It stays null until searchData
     * gets a non-null key.
     */
    private String searchKey;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes AllotListSearchActivity hosts this fragment; any other host throws
        // ClassCastException here.
        parentActivity = (AllotListSearchActivity) getActivity();
        initView(view);
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_yellow, R.color.ui_blue_light);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new DeliveryBatchAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);

        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                AllotBasicInfo data = mBaseAdapter.getItem(position);
                // Rows without a batch number do not open the detail screen.
                if (data != null && !TextUtils.isEmpty(data.allotNum)) {
                    // Tags the request with REQ_CODE_REFRESH, the code that onActivityResult
                    // checks before searching again.
                    AllotDetailActivity.startAllotDetailForResult(parentActivity, data.allotNum, parentActivity.isArrival, REQ_CODE_REFRESH);
                }
            }
        });
        View stateView = view.findViewById(R.id.state_view);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes the remembered key. If no search has run yet, both keys are null
                // and searchData returns without sending anything.
                searchData(searchKey);
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchMoreData(searchKey);
            }
        });

        // The controller switches between list, loading, empty and error views; stateView serves
        // as both the empty and the error view.
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(stateView, stateView, (TextView) view.findViewById(R.id.reload_button), (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setEmptyStateText("暂无订单");

    }

    public void searchData(String key) {
        Log.e("","reloadData");
        // With no new key and no earlier key there is nothing to search, so the call is ignored.
        if (key == null && searchKey == null)
            return;
        if (key == null)
            key = searchKey;
        this.page = 1;
        this.searchKey = key;
        // Shows the loading state before the request is sent; onDataEnd or onDataError later
        // clears it.
        mViewStateController.onDataStart(this.page, size);
        if(!parentActivity.isArrival) {
            AllocateMoudle.searchAllots(WHAT_LIST, this, key, page);
        } else
            AllocateMoudle.searchArrivedAllots(WHAT_LIST, this, key, page);
    }

    /**
     * The page is not reset here: after a non-empty page 1 of 20 rows, onHandlerResult has already
     * raised page to 2, so this requests page 2.
     */
    public void searchMoreData(String key) {
        if (key == null)
            return;
        mViewStateController.onDataStart(this.page, size);
        if(!parentActivity.isArrival)
            AllocateMoudle.searchAllots(WHAT_LIST, this, key, page);
        else
            AllocateMoudle.searchArrivedAllots(WHAT_LIST, this, key, page);
    }
    @Override
    public void onHandlerResult(int what, Object object) {
        if (what == WHAT_LIST) {
            // An unchecked cast; the search calls are expected to reply with a list of batches.
            List<AllotBasicInfo> results = (List<AllotBasicInfo>) object;
            if (results != null && results.size() > 0) {
                // Page 1 means a new search or a refresh, so the list is replaced; later pages are
                // appended.
                if (this.page == 1) {
                    mBaseAdapter.replace(results);
                } else {
                    mBaseAdapter.addAll(results);
                }
                mViewStateController.onDataEnd(results.size());
                // Raised only after a non-empty reply, so page always points to the next page not
                // yet loaded.
                this.page++;
            } else {
                // An empty first page clears old rows so the empty state shows. An empty later
                // page keeps the rows and leaves page as it is, so the next load-more asks for the
                // same page again.
                if (this.page == 1)
                    mBaseAdapter.clear();
                mViewStateController.onDataEnd(0);
            }
        } else if (what == WHAT_DEPART_ALLOT) {
            dimissProgressDialog();
            // Anything other than a value printing as "true" (case ignored), including null,
            // counts as failure.
            boolean result = Boolean.parseBoolean(String.valueOf(object));
            showTipsNormal(result ? "发车成功" : "发车失败");
            // Changes only the visible button and the cached model; the row's status text is not
            // bound again here.
            if (result && mSelectTv != null && mAllotInfo != null) {
                mSelectTv.setVisibility(View.GONE);
                mAllotInfo.setStatus(AllotModel.StatuVal.STATU_RUNNING);
            }
        }
    }
    @Override
    public void onError(int what, String errorMessage, AsynEventException exception) {
        super.onError(what, errorMessage, exception);
        if (what == WHAT_LIST) {
            // Ends the loading state with an error view; the server message, if any, is also shown
            // as a toast.
            mViewStateController.onDataError();
            if (errorMessage != null && errorMessage.length() > 0) {
                toastShow(errorMessage);
            }
        } else if (what == WHAT_DEPART_ALLOT) {
            // A failed departure still has to close the progress dialog opened at confirmation.
            dimissProgressDialog();
            if (errorMessage != null && errorMessage.length() > 0) {
                toastShow(errorMessage);
            }
        }
    }

    /**
     * Request code for opening the detail screen; a RESULT_OK reply with this code reruns the
     * search.
     */
    final static private int REQ_CODE_REFRESH = 4097;
    private final static int WHAT_DEPART_ALLOT = 8193;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with REQ_CODE_REFRESH triggers a reload; every other combination
        // is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQ_CODE_REFRESH:
                        this.page = 1;
                        // A null key makes searchData reuse searchKey, so the same query reloads
                        // from page 1.
                        searchData(null);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    public class DeliveryBatchAdapter extends BaseRecyclerViewAdapter<AllotBasicInfo> {
        /**
         * Templates are filled with String.format and then parsed by Html.fromHtml to get the
         * colored and bold parts.
         */
        String allotNum = "发车批次:<font color=\"#157efb\"> <b>%s</b> </font>";
        String driverMsg = "司机:%s <font color=\"#157efb\">%s</font>";
        String freightMsg = "运输费:<font color=\"#ff0000\">￥%s</font>";

        public DeliveryBatchAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.allocate_item;
        }

        /**
         * Formats the epoch-millisecond times as year-month-day hour:minute; a Number passed to
         * format is read as milliseconds.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            // A position equal to the data size has no item behind it, so nothing is bound for it.
            if (position == mData.size()) {
                return;
            }
            super.onBindViewHolder(holder, position);
            final AllotBasicInfo info = (AllotBasicInfo) holder.getData();
            if (info != null) {
                holder.setText(R.id.order_id, Html.fromHtml(String.format(allotNum, info.allotNum)));
                holder.setText(R.id.order_time, Html.fromHtml(info.getStatuText()));
                holder.setText(R.id.order_place1, info.departStationName);
                holder.setText(R.id.order_place2, info.arriveStationName);
                holder.setText(R.id.car_num, info.plateNum);
                holder.setText(R.id.collect_order_piece, "装载：" + info.orderCount + "单");
                holder.setText(R.id.allot_driver_info, Html.fromHtml(String.format(driverMsg, info.driver1Name, info.driver1Tel)));
                // A time of zero or less shows the label with no date.
                holder.setText(R.id.car_dispatch_time, "发车：" + (info.departTime > 0 ? dateFormat.format(info.departTime) : ""));
                if (info.arriveTime > 0) {
                    holder.setText(R.id.car_arrived_time, "到车：" + (info.arriveTime > 0 ? dateFormat.format(info.arriveTime) : ""));
                } else {
                    // 条目视图会被复用，需清掉之前的到车时间
                    holder.setText(R.id.car_arrived_time, "");
                }
                holder.setText(R.id.search_rmb, Html.fromHtml(String.format(freightMsg, info.getFreight())));
                // Only batches still being allotted show the depart button, and only outside
                // arrival mode. The else branch hides it again, because views are reused.
                if (!parentActivity.isArrival && info.isAlloting()) {
                    final TextView tv = (TextView) holder.findViewById(R.id.order_bottom_text);
                    tv.setVisibility(View.VISIBLE);
                    // The listener is set again on every bind, so a reused view always holds the
                    // batch it currently shows.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener passed to the dialog is what starts the departure
                            // request.
                            DeliveryConfig.getConfig().showDialog(getActivity(), "确定发车?", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showProgressDialog("请稍候");
                                    // Stored before the request is sent, so the WHAT_DEPART_ALLOT
                                    // reply can update this row's button and model.
                                    mSelectTv = tv;
                                    mAllotInfo = info;
                                    AllocateMoudle.departAllot(WHAT_DEPART_ALLOT, AllotListSearchResultFragment.this, info.id);
                                }
                            });
                        }
                    });
                } else {
                    holder.setVisible(R.id.order_bottom_text, false);
                }
            }
        }
    }
}
