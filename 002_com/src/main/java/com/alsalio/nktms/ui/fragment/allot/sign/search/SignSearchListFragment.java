/*
 * Shows a paged list of sign-off search results with a summary footer, filtered by criteria that
 * host activities supply. The host calls one of the two setParamsAndRequest methods, which store
 * filters through setParams and then call refreshData. refreshData sends the current page and
 * filters to DeliveryModule.querySignoffList under request code 4097, and the reply comes back
 * through onHandlerResult or onError. Pull-to-refresh, the retry button and the
 * "refreshlistSighOff" broadcast all restart at page 1, while load-more asks for the current page.
 * The page field is shared by all these paths and only advances after a non-empty reply, so
 * filters stay null or 0 until setParams has run.
 */
package com.alsalio.nktms.ui.fragment.allot.sign.search;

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

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.app.operation.entity.IntentEntitySearch;
import com.alsalio.nktms.http.response.OrderSignSearchOffEntity;
import com.alsalio.nktms.http.response.SignOffSummaryEntity;
import com.alsalio.nktms.http.response.SignSearchListEntity;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.ui.activity.allot.sign.search.SignSearchDetailActivity;
import com.alsalio.nktms.ui.adapter.holder.ItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignSearchListFragment extends BaseFragment {

    /**
     * Created in initView, so onError and onHandlerResult must not arrive before the view exists;
     * refreshData checks it for null, but the callbacks do not.
     */
    private ViewStateController mViewStateController;
    private SignSearchListAdapter mBaseAdapter;
    private FlexboxLayout bottom;
    private RefreshReceiver refreshReceiver;

    private String startTime;   //起始时间
    private String endTime;     //结束时间
    private int receiveType;    //提货方式
    private int operatorId;     //业务员id
    private int sourceStationId;    //发运站id
    private int consigneeId;        //收货单位id
    private String orderNumber;     //订单号
    private List<Integer> orderType;//业务类型

    /**
     * Appended to the yyyy-MM-dd text in setParams so that the range covers whole days, from the
     * first second of the start day to the last second of the end day.
     */
    String startFiexd = " 00:00:00";
    String endFiexd = " 23:59:59";
    /**
     * Next page to request, starting at 1. It is reset to 1 for a fresh query and incremented only
     * after a reply with at least one row.
     */
    private int page = 1;

    /**
     * Produces only the day part; the time-of-day suffix comes from the two fixed strings above.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale
            .getDefault());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered on view creation and paired with the unregister in onDestroy, so a matching
        // broadcast reloads the list while the fragment is alive.
        registerReceiver();
        initView(view);
    }

    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshlistSighOff");
        refreshReceiver = new RefreshReceiver();
        mContext.registerReceiver(refreshReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void unregisterReceiver(){
        // Skips the call if registration never happened or the context is gone, since
        // unregistering needs both objects.
        if(refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // Only replies to this fragment's own list request are handled; other codes are ignored.
        if (what == 4097) {
            mViewStateController.onDataError();
        }
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        if (what == 4097) {
            List<SignSearchListEntity> datalist = null;
            // The reply comes in two shapes: an array holding the row list at index 0 and the
            // summary at index 1, or the bare list. Only the array shape refreshes the footer.
            if (object instanceof Object[]) {
                Object[] objArray = (Object[]) object;
                datalist = (List<SignSearchListEntity>) objArray[0];
                SignOffSummaryEntity entity = (SignOffSummaryEntity) objArray[1];
                BottomHolder.setBottomView(bottom, entity);
            } else
                datalist = (List<SignSearchListEntity>) object;
            // Trace: page 1 returns 20 rows, which replace the adapter and set page to 2;
            // load-more returns 5, which are appended and set page to 3; the next load-more
            // returns none, so page stays 3 and the controller is told 0 rows arrived.
            if (datalist != null && datalist.size() > 0) {
                if (page == 1) {
                    mBaseAdapter.replace(datalist);
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    mBaseAdapter.addAll(datalist);
                }
                page++;
                mViewStateController.onDataEnd(datalist.size());
            } else {
                // An empty first page clears old rows and hides the footer, but an empty later
                // page keeps what is already shown.
                if (page == 1) {
                    mBaseAdapter.clear();
                    bottom.setVisibility(View.GONE);
                }
                mViewStateController.onDataEnd(0);
            }
        }
    }

    private void initView(View view) {
        UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue,
                R.color.ui_blue_light);


        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);

        bottom = (FlexboxLayout) view.findViewById(R.id.billmanager_bottom);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new SignSearchListAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);


        // Pull-to-refresh discards the current position and reloads from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDataFirstPage();
            }
        });

        // Load-more reuses the page value that onHandlerResult already advanced, so it requests
        // the page after the last one received.
        refreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData();
            }
        });

        View empty = view.findViewById(R.id.state_view);

        // The same view is passed as both state views, so the empty and error states share one
        // layout.
        mViewStateController = new ViewStateController(refreshLayout, mRecyclerView);
        mViewStateController.init(empty, empty,
                (TextView) view.findViewById(R.id.reload_button), (TextView) view.findViewById(R.id
                        .btn_retry_request),(UIMaterialProgressDrawableImageView) view.findViewById(R.id
                        .loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                refreshDataFirstPage();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }


    private void refreshDataFirstPage() {
        page = 1;
        refreshData();
    }

    private void refreshData() {
        // The controller is told which page is starting before the request goes out, so it can
        // show the right loading state.
        if (mViewStateController != null)
            mViewStateController.onDataStart(page, 20);
        DeliveryModule.querySignoffList(4097, this, page, startTime, endTime, receiveType, operatorId, sourceStationId, consigneeId, orderNumber, orderType);
    }

    /**
     * Binds each SignSearchListEntity into a row; item data, the mData list and setListener come
     * from the base adapter.
     */
    private class SignSearchListAdapter extends BaseRecyclerViewAdapter<SignSearchListEntity> {

        SignSearchListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            RVItemHolder viewHolder = new RVItemHolder(view);
            view.setTag(viewHolder);
            setListener(parent, viewHolder, viewType);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.layout_item_sign_search_list_view;
        }

        /**
         * Gives a short month/day plus 24-hour time for the sign-off timestamp; a numeric value
         * passed to DateFormat.format is read as epoch milliseconds.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Rows with no bound entity are left as inflated.
            final SignSearchListEntity data = (SignSearchListEntity) holder.getData();
            if (data == null)
                return;
            holder.setText(R.id.order_id, String.format("运单号 %s", data.number));
            OrderSignSearchOffEntity signOff = data.orderSignoff;
            // A missing sign-off record or a non-positive timestamp shows a blank time instead of
            // an epoch-based date.
            if (signOff != null&&signOff.created > 0)
                holder.setText(R.id.order_time, dateFormat.format(signOff.created));
            else
                holder.setText(R.id.order_time, "");
            String postStation = data.sourceStation;
            if (postStation != null && postStation.length() > 0) {
                // Station names longer than six characters are cut: a nine-character name shows
                // its first six characters followed by "...".
                if (postStation.length() > 6)
                    postStation = postStation.substring(0, 6) + "...";
                holder.setText(R.id.order_place1, postStation);
            } else
                holder.setText(R.id.order_place1, "");

            String reciveStation = data.targetStation;
            if (reciveStation != null && reciveStation.length() > 0) {
                if (reciveStation.length() > 6)
                    reciveStation = reciveStation.substring(0, 6) + "...";
                holder.setText(R.id.order_place2, reciveStation);
            } else
                holder.setText(R.id.order_place2, "");

            String consignerName = data.consignerName;
            if (consignerName != null && consignerName.length() > 0) {
                // Party names are cut to eight characters with no ellipsis, so a ten-character
                // name loses its last two characters silently.
                if (consignerName.length() > 8)
                    consignerName = consignerName.substring(0, 8);
                holder.setText(R.id.order_contect1, consignerName);
            } else
                holder.setText(R.id.order_contect1, "");

            String consignerName2 = data.consigneeName;
            if (consignerName2 != null && consignerName2.length() > 0) {
                if (consignerName2.length() > 8)
                    consignerName2 = consignerName2.substring(0, 8);
                holder.setText(R.id.order_contect2, consignerName2);
            } else
                holder.setText(R.id.order_contect2, "");

            String cargoName = data.cargoName;
            //商品名
            if (cargoName != null && cargoName.length() > 4)
                cargoName = cargoName.substring(0, 4) + "...";
            holder.setText(R.id.order_item_name, cargoName);
            //件数
            int quantity = data.quantity;
            String quantityStr = String.format("%s件", quantity);
            holder.setText(R.id.order_item_num, quantityStr);
            //付款方式
            String paymentName = data.paymentTypeName;
            //运费
            String fare = TextUtil.formatRound2(data.totalFreight);
            // Payment type and freight share one field, with the freight rounded to two decimals
            // by TextUtil.formatRound2.
            holder.setText(R.id.paytype_freight_tv, String.format("%s￥%s", paymentName, fare));
            //代收货款
            double paymentCollect = data.paymentCollect;
            // The cash-on-delivery amount is shown only when positive; otherwise the view is
            // hidden so that recycled rows do not keep a previous value.
            if (paymentCollect > 0) {
                holder.setText(R.id.collect_payment_tv, String.format("代收货款￥%s", TextUtil.formatRound2(paymentCollect)));
                holder.setVisible(R.id.collect_payment_tv, true);
            } else
                holder.setVisible(R.id.collect_payment_tv, false);

            // 跳转到签收详情页
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil
                            .redirectActivity(mContext, SignSearchDetailActivity.class,
                                    "SignSearchListEntity", data);
                    UmengEventUtils.getInstance().eventSignSearchIntoDetail();
                }
            });

        }

    }

    /**
     * Fills the footer from a SignOffSummaryEntity using the fixed format templates below.
     */
    private static class BottomHolder extends ItemHolder {
        static String totalNumber = "总计(%s单)";
        /**
         * The %d placeholder needs an integral argument; any other type would make String.format
         * throw.
         */
        static String totalQuantity = "回单%d份";
        static String totalVolume = "到付￥%s";
        static String totalPaymentCollect = "代收货款￥%s";

        /**
         * Assumes each id resolves to a TextView inside the given view; a missing id would cause a
         * null dereference.
         */
        private static void setText(View view, int id, String text) {
            TextView tv = (TextView) view.findViewById(id);
            tv.setText(text);
        }

        static void setBottomView(View view, SignOffSummaryEntity data) {
            // A null summary leaves the footer exactly as it was, neither hidden nor cleared.
            if (data == null)
                return;
            view.setVisibility(View.VISIBLE);
            // The count is turned into a string to match the %s placeholder.
            setText(view, R.id.totalNumber, String.format(totalNumber, data.orderCnt + ""));
            setText(view, R.id.totalFreight, String.format(totalQuantity, data.receiptNumber));// 回单数量
            setText(view, R.id.totalQuantity, String.format(totalVolume, TextUtil.formatRound2(data.paidReceive)));
            setText(view, R.id.now_pay_fee, String.format(totalPaymentCollect, TextUtil.formatRound2(data.paymentCollect)));
        }
    }

    /**
     * Any broadcast matching the registered action restarts the list at page 1 with the filters
     * already stored.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDataFirstPage();
        }
    }

    /**
     * @param start        起始时间
     * @param end          结束时间
     * @param receiveType  提货方式
     * @param page         请求的页码
     */
    public void setParamsAndRequestApiDataForListActivity(Date start, Date end, int receiveType, int page) {
        // The caller's page is used as given, and every filter besides dates and receive type is
        // reset to 0 or null by the call below.
        this.page = page;
        setParams(start, end, receiveType, 0, 0, 0, null, null);
        refreshData();
    }

    /**
     * Only stores the filters and sends no request, so callers must follow it with refreshData, as
     * both public request methods do.
     */
    public void setParams(Date start, Date end, int receiveType, int operatorId, int sourceId, int consigneeId, String orderNumber, List<Integer> orderType) {
        // Both dates must be non-null, because SimpleDateFormat.format cannot format a null date.
        this.startTime = format.format(start) + startFiexd;
        this.endTime = format.format(end) + endFiexd;
        this.receiveType = receiveType;
        this.operatorId = operatorId;
        this.sourceStationId = sourceId;
        this.consigneeId = consigneeId;
        this.orderNumber = orderNumber;
        this.orderType = orderType;
    }

    public void setParamsAndRequestApiDataForListResultActivity(IntentEntitySearch searchData) {
        // A new search always starts from the first page, so the reply replaces the list instead
        // of appending to it.
        page = 1;
        setParams(searchData.startTime, searchData.endTime, searchData.receiveType, searchData.operatorId, searchData.sourceStationId,
                searchData.consigneeId, searchData.orderNumber, searchData.orderType);
        refreshData();
    }

}
