/*
 * Shows the paged list of waybills matching the criteria passed in by startBillSearchResult, plus
 * a bottom bar of totals. onCreate reads the criteria from the intent and builds the list inside
 * the inflated layout. After a 50 ms post it asks OrderModule for page 1 and for the summary.
 * Replies arrive in onHandlerResult keyed by request code: list pages replace or extend the
 * adapter and advance the shared page counter, and the summary fills or hides the bottom bar.
 * Pull-to-refresh, retry and a refreshlist broadcast restart at page 1, while load-more asks for
 * the current page.
 */
package com.alsalio.nktms.ui.activity.order.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderSearchResult;
import com.alsalio.nktms.http.response.OrderSummaryModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.holder.ItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillSearchResultActivity extends HeaderActivity {

    /**
     * Request codes that route OrderModule replies to the list branch or the summary branch of
     * onHandlerResult and onError.
     */
    private static final int WHAT_GET_RESULT = 0X1001;
    private static final int WHAT_GET_SUMMARY = 0X1002;
    private ResultAdapter mBaseAdapter;
    private ViewStateController mViewStateController;
    /**
     * The next page to request. It advances only after a non-empty page arrives, and is reset to 1
     * to reload from the start.
     */
    private int page = 1;
    /**
     * The bottom summary bar. It is shown when page 1 returns rows or a summary has records, and
     * hidden otherwise.
     */
    private FlexboxLayout bottom;
    private Date startDate;
    private Date endDate;
    private String orderNo;
    private String consignorPhone;
    private int consignorId;
    private RefreshReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索结果");
        setContentView(R.layout.activity_bill_search_result);
        Intent intent = getIntent();
        startDate = (Date) intent.getSerializableExtra("start");
        endDate = (Date) intent.getSerializableExtra("end");
        orderNo = intent.getStringExtra("orderNo");
        // These keys match those written by startBillSearchResult, and a missing consignorId reads
        // as -1. The phone may be null or empty, as the search form can send either.
        consignorId = intent.getIntExtra("consignorId", -1);
        consignorPhone = intent.getStringExtra("consignorPhone");

        // The order matters. initView sets mParent, which initContentView inflates into and which
        // posts the first load. initContentView creates the adapter and state controller that
        // reloadData and onHandlerResult use.
        initView();
        initContentView();
        registerReceiver();

        mParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData();
                // The summary is requested only here; refreshes reload the list alone.
                getSummary();
            }
        }, 50);
    }

    private void getSummary() {
        OrderModule.getInstance().searchOrderSummary(orderNo, consignorPhone, consignorId, startDate, endDate, this, WHAT_GET_SUMMARY);
    }

    private void initView() {
        mParent = (ViewGroup) findViewById(R.id.bill_content);
        bottom = (FlexboxLayout) findViewById(R.id.billmanager_bottom);
    }

    /**
     * The container for the inflated result list, assigned in initView.
     */
    private ViewGroup mParent;

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshlist");
        refreshReceiver = new RefreshReceiver();
        // Pairs with unregisterReceiver in onDestroy. Each broadcast with the action refreshlist
        // reloads page 1.
        registerReceiver(refreshReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Skips the call when no receiver was registered.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void initContentView() {
        // attachToRoot is true, so the list layout becomes a child of mParent and its views are
        // found through mParent.
        LayoutInflater.from(this).inflate(R.layout.fragment_order_search_result, mParent, true);
        final UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) mParent.findViewById(R.id.orderlist_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.make_ui_blue,R.color.make_ui_blue_light);

        RecyclerView recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBaseAdapter = new ResultAdapter(this);
        recyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                // The clicked row's holder is read from its tag; a row without one is ignored.
                RVItemHolder holder = (RVItemHolder) view.getTag();
                if (holder == null) return;
                OrderSearchResult orderSearchResult = (OrderSearchResult) holder.getData();

                BillManagerActivity.startOrderDetailsActivity(
                        BillSearchResultActivity.this
                        , orderSearchResult.number
                        , orderSearchResult.statusName
                        , orderSearchResult.sourceStation
                        , orderSearchResult.id);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and retry reset to page 1 so the reply replaces the list. Load-more
                // keeps the counter, which already points to the next page.
                page = 1;
                reloadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                reloadData();
            }
        });

        View progressView = mParent.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(refreshLayout, recyclerView);
        // The same view is passed as both of the first two state arguments.
        mViewStateController.init(progressView, progressView, (TextView) mParent.findViewById(R.id.reload_button), (TextView) mParent.findViewById(R.id.btn_retry_request), (UIMaterialProgressDrawableImageView) mParent.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                page = 1;
                reloadData();
            }
        });
        mViewStateController.setEmptyStateText("暂无数据");
        mViewStateController.setEmptyBackground(R.mipmap.order_search_no_data);
    }

    private void reloadData() {
        // Tells the state controller a load of this page has begun, with 10 as its second
        // argument, then sends the query with the same criteria and page.
        mViewStateController.onDataStart(page, 10);
        OrderModule.getInstance().searchOrder(orderNo, consignorPhone, consignorId, startDate, endDate, page, this, WHAT_GET_RESULT);
    }

    public static void startBillSearchResult(Context context, Date start, Date end, String orderNo, String consignorPhone, int consignorId) {
        context.startActivity(new Intent(context, BillSearchResultActivity.class)
                .putExtra("start", start)
                .putExtra("end", end)
                .putExtra("orderNo", orderNo)
                .putExtra("consignorPhone", consignorPhone)
                .putExtra("consignorId", consignorId));
    }

    @Override
    public void onHandlerResult(int action, Object obj) {
        super.onHandlerResult(action, obj);
        switch (action) {
            case WHAT_GET_RESULT:
                // A null reply leaves the list, the page and the state controller untouched.
                if (obj != null) {
                    List<OrderSearchResult> list = (List<OrderSearchResult>) obj;
                    if (list.size() > 0) {
                        // For example, page 1 returns 10 rows, which replace the list, and page
                        // becomes 2. The next load-more returns 3 rows, which are appended, and
                        // page becomes 3. onDataEnd receives the row count.
                        if (page == 1) {
                            bottom.setVisibility(View.VISIBLE);
                            mBaseAdapter.replace(list);
                        } else {
                            mBaseAdapter.addAll(list);
                        }
                        page++;
                        mViewStateController.onDataEnd(list.size());
                    } else {
                        // An empty page 1 clears the list and hides the bar. An empty later page
                        // adds nothing and leaves page as it is.
                        if (page == 1) {
                            mBaseAdapter.clear();
                            bottom.setVisibility(View.GONE);
                        }
                        mViewStateController.onDataEnd(0);
                    }
                }
                break;
            case WHAT_GET_SUMMARY:
                // Any reply that is not an OrderSummaryModel, including null, hides the bar.
                if (obj instanceof OrderSummaryModel) {
                    OrderSummaryModel orderSummaryModel = (OrderSummaryModel) obj;
                    BottomHolder.setBottomView(bottom, orderSummaryModel);
                } else {
                    bottom.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onError(int action, String message, AsynEventException exception) {
        super.onError(action, message, exception);
        // Only list errors are handled here; summary errors go no further than the base class. A
        // tip is shown only for a non-empty message.
        if (action == WHAT_GET_RESULT) {
            mViewStateController.onDataError();
            if (message!=null&&message.length()>0)
				showTips(message);
        }
    }

    private static class BottomHolder extends ItemHolder {
        /**
         * Each format string has one %s, and money values are passed through TextUtil.formatRound2
         * first.
         */
        static String totalNumber = "总计(%s单)";
        static String totalFreight = "总运费￥%s";
        static String totalPaymentCollect = "代收货款￥%s";
        static String totalQuantity = "%s件";
        static String totalNowPay = "现付￥%s";


        static void setBottomView(View view, OrderSummaryModel orderSummaryModel) {
            // A missing summary or a record count of 0 or less hides the bar.
            if (orderSummaryModel == null) {
                view.setVisibility(View.GONE);
            } else if (orderSummaryModel.recordNumber <= 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                setText(view, R.id.totalNumber, String.format(totalNumber, orderSummaryModel.recordNumber));
                setText(view, R.id.totalFreight, String.format(totalFreight, TextUtil.formatRound2(orderSummaryModel.totalFreight)));
                setText(view, R.id.totalPaymentCollect, String.format(totalPaymentCollect, TextUtil.formatRound2(orderSummaryModel.paymentCollect)));
                setText(view, R.id.totalQuantity, String.format(totalQuantity, orderSummaryModel.quantity));
                setText(view, R.id.now_pay_fee, String.format(totalNowPay, TextUtil.formatRound2(orderSummaryModel.paidFee)));
            }
        }

        /**
         * The id must name a TextView inside view, because the result is cast.
         */
        private static void setText(View view, int resId, String value) {
            TextView textView = (TextView) view.findViewById(resId);
            textView.setText(value);
        }
    }

    private class ResultAdapter extends BaseRecyclerViewAdapter<OrderSearchResult> {
        /**
         * Row times show month, day and 24-hour time, without the year.
         */
        private SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

        private ResultAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            OrderSearchResult result = (OrderSearchResult) holder.getData();
            if (result != null) {
                holder.setText(R.id.order_id, "运单号 " + result.number);
                holder.setText(R.id.order_time, format.format(new Date(result.created)));

                String oriPlace = result.sourceStation;
                if (null != oriPlace && oriPlace.length() > 0) {
                    // Station names longer than 6 characters are cut to 6 plus an ellipsis, so an
                    // 8-character name shows its first 6 characters followed by "...". A null or
                    // empty name shows blank.
                    oriPlace = oriPlace.length() > 6 ? oriPlace.substring(0, 6) + "..." : oriPlace;
                    holder.setText(R.id.order_place1, oriPlace);
                } else {
                    holder.setText(R.id.order_place1, "");
                }

                String desPlace = result.targetStation;
                if (null != desPlace && desPlace.length() > 0) {
                    desPlace = desPlace.length() > 6 ? desPlace.substring(0, 6) + "..." : desPlace;
                    holder.setText(R.id.order_place2, desPlace);
                } else {
                    holder.setText(R.id.order_place2, "");
                }

                String consigner = result.consignerName;
                if (null != consigner && consigner.length() > 0) {
                    // Contact names longer than 8 characters are cut to 8 with no ellipsis.
                    consigner = consigner.length() > 8 ? consigner.substring(0, 8) : consigner;
                    holder.setText(R.id.order_contect1, consigner);
                } else {
                    holder.setText(R.id.order_contect1, "");
                }

                String consignee = result.consigneeName;
                if (null != consignee && consignee.length() > 0) {
                    consignee = consignee.length() > 8 ? consignee.substring(0, 8) : consignee;
                    holder.setText(R.id.order_contect2, consignee);
                } else {
                    holder.setText(R.id.order_contect2, "");
                }

                String cargoName = result.cargoName;
                // Cargo names are cut to 4 characters. A null name is passed on as null, not
                // replaced with blank.
                cargoName = null != cargoName && cargoName.length() > 4 ? cargoName.substring(0, 4) : cargoName;
                holder.setText(R.id.order_item_name, cargoName);
                holder.setText(R.id.order_item_num, result.quantity + "件");
                // Shows the payment type name followed by the freight rounded by formatRound2.
                holder.setText(R.id.paytype_freight_tv, String.format("%s￥%s", result.paymentTypeName, TextUtil.formatRound2(result.totalFreight)));

                TextView collectPaymentTV = (TextView) holder.findViewById(R.id.collect_payment_tv);
                // The collection text is set only for amounts above 0 and cleared otherwise.
                if (result.paymentCollect > 0) {
                    collectPaymentTV.setText(String.format("代收货款￥%s", TextUtil.formatRound2(result.paymentCollect)));
                } else {
                    collectPaymentTV.setText("");
                }
            }
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_bill_manager;
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast received restarts from page 1; the summary bar is not requested again.
            page = 1;
            reloadData();
        }
    }
}
