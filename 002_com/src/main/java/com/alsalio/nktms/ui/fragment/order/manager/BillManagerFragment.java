/*
 * Shows a paged list of orders filtered by source, bill type and date range, with a totals footer
 * under the list. Each popup choice, pull-to-refresh, retry tap or "refreshlist" broadcast sets
 * page back to 1 and calls reloadData, while load-more calls it with the current page. reloadData
 * brackets the request with ViewStateController calls and sends it to OrderModule under a fresh
 * mLoadingWhat code. The response comes back through onHandlerResult or onError, which drop any
 * code that is not the latest. onHandlerResult replaces rows for page 1, appends them for later
 * pages, fills the footer when a summary is included and moves page forward.
 */
package com.alsalio.nktms.ui.fragment.order.manager;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.constants.BillFromType;
import com.alsalio.nktms.constants.BillType;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.response.OrderSearchResult;
import com.alsalio.nktms.http.response.OrderSummaryModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.ui.activity.order.manager.BillManagerActivity;
import com.alsalio.nktms.ui.adapter.holder.ItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillManagerFragment extends BaseFragment {
    /**
     * Starting value of mLoadingWhat; reloadData increments before sending, so the first request
     * goes out under 0x1002 and this exact value is never sent.
     */
    private static final int WHAT_FIRST_LOADING = 0x1001;
    /**
     * Message code of the latest list request. Responses carrying any other code are outdated.
     */
    private int mLoadingWhat = WHAT_FIRST_LOADING;

    /**
     * Default source filter until the user picks one; its clientType is the first argument of
     * every list query.
     */
    private BillFromType mBillFromStatu = new BillFromType(0, "全部来源");
    private BillType mBillStatu = BillType.UNKONWN;
    /**
     * Default date range; reloadData reads the start and end bounds from it on each request.
     */
    private SBDateType mDateType = SBDateType.TODAY;

    private TextView mVBillTime;
    private TextView mVBillType;
    private TextView mVBillFromType;
    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private TaskAdapter mBaseAdapter;
    private ViewGroup mParent;

    /**
     * Next page number to request, starting at 1. Filter changes, refresh, retry and the broadcast
     * reset it to 1; it only grows after a non-empty page arrives, so load-more asks for the page
     * after the last one shown.
     */
    int page = 1;
    /**
     * Rows per page, sent to the server and also passed to ViewStateController.onDataStart.
     */
    static final int LIMIT = 10;
    private ViewStateController mViewStateController;
    private FlexboxLayout flexboxLayoutBottom;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Container into which initContentView inflates the result list and state views.
        mParent = (ViewGroup) findElementById(view, R.id.bill_content);
        flexboxLayoutBottom = (FlexboxLayout) findElementById(view, R.id.billmanager_bottom);
        setSelectedOp(view);
        // Must run before the first reloadData, because reloadData calls mViewStateController,
        // which is created here.
        initContentView();//初始化主要内容 显示列表
        // The first load runs from a runnable posted 50 ms later rather than directly inside
        // onViewCreated.
        mParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        }, 50);
        registerReceiver();
    }

    private RefreshReceiver refreshReceiver;

    /**
     * Returns early when a receiver already exists, so repeated calls never register it twice.
     */
    private void registerReceiver(){
        if (refreshReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlist");
        refreshReceiver = new RefreshReceiver();
        mContext.registerReceiver(refreshReceiver, filter);
    }
    /**
     * Skips the call when nothing was registered or there is no context.
     */
    private void unregisterReceiver(){
        if(mContext!=null&&refreshReceiver!=null){
            mContext.unregisterReceiver(refreshReceiver);
        }
    }
    /**
     * Any "refreshlist" broadcast reloads from page 1, so the loaded pages are replaced by a fresh
     * first page.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            page=1;
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Builds the list area: inflates the result layout into mParent, then wires the adapter, item
     * clicks, refresh, load-more and the state views that reloadData and the result handlers rely
     * on.
     */
    private void initContentView() {


        // 初始化内容搜索结果列表
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_order_search_result, mParent, true);
        mSwipeRefreshLayout = (UISwipeRefreshLayout) mParent.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.make_ui_blue, R.color.make_ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        recyclerView.setAdapter(mBaseAdapter);

        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                // Rows are identified through the holder kept in the view's tag; a view without
                // one is ignored.
                RVItemHolder holder = (RVItemHolder) view.getTag();
                if (holder == null) {
                    return;
                }
                OrderSearchResult order = (OrderSearchResult) holder.getData();
                // Opens the order details screen with the tapped order's number, status name,
                // source station and id.
                BillManagerActivity.startOrderDetailsActivity(BillManagerFragment.this.getActivity(), order.number, order.statusName, order.sourceStation, order.id);
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                reloadData();
            }
        });
        // Load-more keeps page as it is; page already points at the next unloaded page after each
        // successful result.
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                reloadData();
            }
        });

        View viewStateParent = mParent.findViewById(R.id.state_view);
        // The controller is given both the swipe layout and the list so it can switch between
        // content, loading, empty and error states.
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, recyclerView);
        mViewStateController.init(
                viewStateParent,
                viewStateParent,
                (TextView) mParent.findViewById(R.id.reload_button),
                (TextView) mParent.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) mParent.findViewById(R.id.loading_view)
        );
        // Retry restarts from the first page instead of repeating the failed page.
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                page = 1;
                reloadData();
            }
        });

    }

    /**
     * Sends one list request for the current filters and page. The first two elements of the date
     * range are passed as its start and end bounds.
     */
    private void reloadData() {
        mViewStateController.onDataStart(page, LIMIT);

        String dates[] = mDateType.getDate();

        // Every page, not only the first, is requested with a new mLoadingWhat, so onHandlerResult
        // and onError treat all pages alike, use page to tell a replace from an append and skip
        // outdated responses.
        mLoadingWhat++;
        OrderModule.getInstance().queryOrderList(
                mBillFromStatu.clientType,
                mBillStatu.transitStatus,
                dates[0],
                dates[1],
                page,
                LIMIT,
                BillManagerFragment.this,
                mLoadingWhat
        );
    }


    /**
     * Stops the pull-to-refresh spinner for every incoming message code, outdated ones included;
     * the null check covers calls before initContentView has run.
     */
    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Binds the three filter buttons (source, bill type, date), each opening a full-window popup
     * of its choices.
     */
    private void setSelectedOp(View view) {
        mVBillFromType = (TextView) findElementById(view, R.id.bill_from);
        mVBillType = (TextView) findElementById(view, R.id.bill_type);

        View viewBtnLeftFrom = findElementById(view, R.id.select_left_from);
        View viewBtnMid = findElementById(view, R.id.select_mid);
        View viewBtnRight = findElementById(view, R.id.select_right);
        mVBillTime = (TextView) findElementById(view, R.id.bill_time);

        viewBtnLeftFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPopupSelectorListener<BillFromType> listener = new IPopupSelectorListener<BillFromType>() {
                    @Override
                    public void onPopupItemSelect(int postion, BillFromType item) {
                        // Each selection stores the filter, updates its label and restarts at page
                        // 1, so the result replaces the list rather than extending it.
                        mBillFromStatu = item;
                        mVBillFromType.setText(mBillFromStatu.getItemTxt());
                        page = 1;
                        reloadData();
                    }
                };
                PopupWindowUtil.showFullWindow(BillManagerFragment.this.getActivity(), BillFromType.getBillTypes(),
                        viewBtnLeftFrom, listener, Gravity.CENTER);
            }
        });
        viewBtnMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPopupSelectorListener<BillType> listener = new IPopupSelectorListener<BillType>() {
                    @Override
                    public void onPopupItemSelect(int postion, BillType item) {
                        mBillStatu = item;
                        mVBillType.setText(mBillStatu.getItemTxt());
                        page = 1;
                        reloadData();
                    }
                };
                PopupWindowUtil.showFullWindow(BillManagerFragment.this.getActivity(), BillType.getBillTypes(),
                        viewBtnMid, listener, Gravity.CENTER);
            }
        });
        viewBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPopupSelectorListener<SBDateType> listener = new IPopupSelectorListener<SBDateType>() {
                    @Override
                    public void onPopupItemSelect(int postion, SBDateType item) {
                        mDateType = item;
                        mVBillTime.setText(mDateType.getItemTxt());
                        page = 1;
                        reloadData();
                    }
                };
                PopupWindowUtil.showFullWindow(BillManagerFragment.this.getActivity(), SBDateType.getDateTypes(),
                        viewBtnRight, listener, Gravity.CENTER);



            }
        });
    }


    /**
     * Handles only the latest request's code; replies to earlier requests are skipped so a slow
     * old page cannot overwrite newer data.
     */
    @Override
    public void onHandlerResult(int what, Object result) {
        if (what == mLoadingWhat) {
            // A null result leaves the list, footer and state views unchanged.
            if (result == null) {
                return;
            }

            List<OrderSearchResult> list;
            // The result is either an array of the list and an OrderSummaryModel, or just the
            // list; only the array form refreshes the footer.
            if ( result instanceof Object[]) {
                Object[] objects = (Object[]) result;
                list = (List<OrderSearchResult>) objects[0];
                OrderSummaryModel summaryModel = (OrderSummaryModel) objects[1];
                BottomHolder.setBottomView(flexboxLayoutBottom, summaryModel);
            } else {
                list = (List<OrderSearchResult>) result;
            }

            //等于空的情况下
            if (list == null || list.size() <= 0) {
                // An empty first page clears the rows and hides the footer, while an empty later
                // page keeps the rows already shown. Both report 0 items, and page is not
                // advanced.
                if (page == 1) {
                    mBaseAdapter.clear();
                    flexboxLayoutBottom.setVisibility(View.GONE);
                }
                mViewStateController.onDataEnd(0);
                return;
            }

            //正常情况下
            if (page == 1) {
                flexboxLayoutBottom.setVisibility(View.VISIBLE);
                mBaseAdapter.replace(list);
            } else {
                mBaseAdapter.addAll(list);
            }
            page ++;
            mViewStateController.onDataEnd(list.size());
        }
    }


    /**
     * Errors for outdated codes are passed to the base class only. For the current request, the
     * state view switches to error and any non-empty message is shown as a toast.
     */
    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        super.onError(what, msg, exception);
        if (what == mLoadingWhat) {
            mViewStateController.onDataError();
            if (msg != null && msg.length() > 0) {
                toastShow(msg);
            }
        }
    }


    /**
     * Binds each OrderSearchResult into an item_bill_manager row, shortening long text so rows
     * keep their layout.
     */
    public static class TaskAdapter extends BaseRecyclerViewAdapter<OrderSearchResult> {

        /**
         * Pattern gives month and day without leading zeros and 24-hour time; the default locale
         * is used.
         */
        private SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());


        TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            OrderSearchResult order = (OrderSearchResult) holder.getData();
            if (order == null) return;

            holder.setText(R.id.order_id, "运单号 " + order.number);
            // created is read as epoch milliseconds by the Date constructor.
            holder.setText(R.id.order_time, format.format(new Date(order.created)));

            String dep = order.sourceStation;
            if (dep != null && dep.length() > 0) {
                // Station names longer than 6 characters are cut to their first 6 followed by
                // "...", so a 9-character name shows 6 characters and the dots; null or empty
                // shows blank.
                holder.setText(R.id.order_place1, dep.length() > 6 ? dep.substring(0, 6) + "..." : dep);
            } else {
                holder.setText(R.id.order_place1, "");
            }

            String des = order.targetStation;
            if (des != null && des.length() > 0) {
                holder.setText(R.id.order_place2, des.length() > 6 ? des.substring(0, 6) + "..." : des);
            } else {
                holder.setText(R.id.order_place2, "");
            }

            String sender = order.consignerName;
            if (sender != null && sender.length() > 0) {
                // Contact names are cut to 8 characters without an ellipsis; null or empty shows
                // blank.
                holder.setText(R.id.order_contect1, sender.length() > 8 ? sender.substring(0, 8) : sender);
            } else {
                holder.setText(R.id.order_contect1, "");
            }

            String receiver = order.consigneeName;
            if (receiver != null && receiver.length() > 0) {
                holder.setText(R.id.order_contect2, receiver.length() > 8 ? receiver.substring(0, 8) : receiver);
            } else {
                holder.setText(R.id.order_contect2, "");
            }

            String cargoName = order.cargoName;
            // Cargo names are cut to 4 characters without an ellipsis; a null name is passed to
            // setText unchanged.
            holder.setText(R.id.order_item_name, (cargoName != null && cargoName.length() > 4) ? cargoName.substring(0, 4) : cargoName);
            holder.setText(R.id.order_item_num, order.quantity + "件");

            // Shows the payment type name, then ¥ and the freight amount formatted by
            // TextUtil.formatRound2.
            holder.setText(R.id.paytype_freight_tv , String.format("%s￥%s", order.paymentTypeName, TextUtil.formatRound2(order.totalFreight.doubleValue())));
            TextView collectPaymentView = (TextView) holder.findViewById(R.id.collect_payment_tv);
            // The collect-on-delivery line appears only for a positive amount. Otherwise it is
            // hidden, which also clears it on a recycled row that showed one before.
            if (order.paymentCollect > 0) {
                collectPaymentView.setText(String.format("代收货款￥%s", TextUtil.formatRound2(order.paymentCollect.doubleValue())));
                collectPaymentView.setVisibility(View.VISIBLE);
            } else {
                collectPaymentView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_bill_manager;
        }
    }



    /**
     * Fills the totals footer from an OrderSummaryModel using the format strings below; each %s
     * receives one summary value.
     */
    private static class BottomHolder extends ItemHolder {
        static String totalNowPay = "现付￥%s";
        static String totalNumber = "总计(%s单)";
        static String totalQuantity = "%s件";
        static String totalPaymentCollect = "代收货款￥%s";
        static String totalFreight = "总运费￥%s";


        /**
         * A null summary leaves the footer untouched; otherwise the footer is made visible and its
         * five fields are set.
         */
        static void setBottomView(View rootView, OrderSummaryModel summaryModel){
            if(summaryModel == null) return;
            rootView.setVisibility(View.VISIBLE);

            setText(rootView,R.id.totalNumber, String.format(totalNumber, summaryModel.recordNumber));
            setText(rootView,R.id.totalFreight, String.format(totalFreight, TextUtil.formatRound2(summaryModel.totalFreight)));
            setText(rootView,R.id.totalPaymentCollect, String.format(totalPaymentCollect, TextUtil.formatRound2(summaryModel.paymentCollect)));
            setText(rootView,R.id.totalQuantity, String.format(totalQuantity, summaryModel.quantity));
            setText(rootView,R.id.now_pay_fee, String.format(totalNowPay, TextUtil.formatRound2(summaryModel.paidFee)));
        }

        /**
         * Expects each id to resolve to a TextView inside rootView.
         */
        private static void setText(View rootView, int resid, String txt){
            ((TextView) rootView.findViewById(resid))
                    .setText(txt);
        }
    }
}
