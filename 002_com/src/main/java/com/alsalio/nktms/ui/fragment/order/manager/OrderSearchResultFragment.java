/*
 * Shows paged order search results for a keyword. searchData starts a search; reloadData tells the
 * ViewStateController which page is loading and asks OrderModule for that page of LIMIT items,
 * passing this fragment and WHAT_LIST as the callback. The answer is handled in onHandlerResult or
 * onError. The page field is shared by all these paths: refresh, retry and a new keyword reset it
 * to 1, and only a non-empty result advances it, so load-more asks for the next unloaded page.
 * Tapping a row opens the order details screen.
 */
package com.alsalio.nktms.ui.fragment.order.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderSearchResult;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrderSearchResultFragment extends BaseFragment {
    /**
     * Page size; the same value goes to the state controller and to the search request.
     */
    static final int LIMIT = 20;

    /**
     * One-based number of the page the next request will ask for.
     */
    int page = 1;
    /**
     * Tag that pairs search requests with their callbacks, so results for other requests are
     * ignored.
     */
    int WHAT_LIST = 1031;

    private TaskAdapter mBaseAdapter;
    private ViewStateController mViewStateController;
    /**
     * Last keyword searched; it is null until searchData first stores a key.
     */
    private String keyWord;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_search_result, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        recyclerView.setAdapter(mBaseAdapter);

        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                // The clicked row's holder is stored as the view's tag; a row without one is
                // ignored.
                RVItemHolder holder = (RVItemHolder) view.getTag();
                if(holder == null) return;
                final OrderSearchResult result = (OrderSearchResult) holder.getData();

                // The extras for the details screen are the order number, the id, and gonePrint
                // set to true.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ordernumber", result.number);
                map.put("orderId", result.id);
                map.put("gonePrint", true);
                IntentUtil.redirectActivity(mContext,OrderDetailsActivity.class,map);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1, so onHandlerResult replaces the list
                // instead of appending.
                page  = 1;
                reloadData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is not changed here, because after each non-empty load it already points
                // one past the last loaded page.
                reloadData();
            }
        });

        View stateView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(swipeRefreshLayout, recyclerView);
        // The same stateView is passed for both of the first two arguments.
        mViewStateController.init(stateView, stateView, (TextView)view.findViewById(R.id.reload_button),
                (TextView)view.findViewById(R.id.btn_retry_request), (UIMaterialProgressDrawableImageView)view.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                // Retry restarts from the first page, like a refresh.
                page  = 1;
                reloadData();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * The first call always searches, because keyWord is still null. After that, a search runs
     * only for a non-null key that differs from the stored one. Example: "A" searches; "A" again
     * does nothing; "B" resets to page 1 and searches. If the first key is null, keyWord stays
     * null, so the next call searches again.
     */
    public void searchData(String key){
        if(keyWord == null || (key != null && !key.equals(keyWord))) {
            keyWord = key;
            page = 1;
            reloadData();
        }
    }

    private void reloadData(){
        Log.e("","reloadData");
        // The controller is told the page and limit before the request goes out, so it can show
        // the right loading state for a first or later page.
        mViewStateController.onDataStart(page, LIMIT);
        // This fragment and WHAT_LIST are passed so the reply can be matched in onHandlerResult or
        // onError.
        OrderModule.getInstance().searchOrder(keyWord, page, LIMIT, this, WHAT_LIST);
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        if(what == WHAT_LIST){
            // An unchecked cast: a WHAT_LIST result is treated as a list of search results.
            List<OrderSearchResult> list = (List<OrderSearchResult>) result;
            if(list != null && list.size() > 0) {
                // Page 1 replaces the adapter's rows, and later pages append to them.
                if (page == 1) {
                    mBaseAdapter.replace(list);
                } else {
                    mBaseAdapter.addAll(list);
                }
                // Page advances only after a non-empty result; for example, 20 rows on page 1 make
                // the next load-more ask for page 2.
                page++;
                // The row count is reported so the controller can judge from it, against LIMIT,
                // whether more pages remain.
                mViewStateController.onDataEnd(list.size());
            } else {
                // An empty first page clears stale rows from an earlier keyword. An empty later
                // page keeps the loaded rows and leaves page unchanged.
                if (page == 1) mBaseAdapter.clear();
                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        super.onError(what, msg, exception);
        if(what == WHAT_LIST){
            // Only WHAT_LIST errors update the state views, and a toast appears only when the
            // message is non-empty.
            mViewStateController.onDataError();
            if(msg != null && msg.length() > 0)
                toastShow(msg);
        }
    }

    /**
     * Binds each search result into the item_bill_manager row and shortens long text fields to
     * fixed lengths.
     */
    public static class TaskAdapter extends BaseRecyclerViewAdapter<OrderSearchResult> {
        /**
         * M/d HH:mm turns, for example, a timestamp on March 7 at 09:05 into 3/7 09:05; created is
         * read as epoch milliseconds.
         */
        private SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());
        TaskAdapter(Context context) {
            super(context);
        }
        @Override
        public void onBindViewHolder(RVItemHolder viewHolder, int i) {
            super.onBindViewHolder(viewHolder, i);
            // Data comes from the holder after the base adapter's bind; a null item leaves the
            // row's views as they are.
            final OrderSearchResult item = (OrderSearchResult)viewHolder.getData();
            if(item != null){
                viewHolder.setText(R.id.order_id,"运单号 "+item.number);
                viewHolder.setText(R.id.order_time,format.format(new Date(item.created)));
                String sourceStation = item.sourceStation;
                if(sourceStation != null && sourceStation.length() > 0){
                    // Station names over 6 characters are cut to 6 and given an ellipsis, so
                    // ABCDEFGH shows as ABCDEF....
                    sourceStation = sourceStation.length() > 6 ? (sourceStation.substring(0, 6)+"...") : sourceStation;
                    viewHolder.setText(R.id.order_place1,sourceStation);
                }else {
                    viewHolder.setText(R.id.order_place1,"");
                }
                String targetStation = item.targetStation;
                if(targetStation != null && targetStation.length() > 0){
                    targetStation = targetStation.length() > 6 ? (targetStation.substring(0, 6)+"...") : targetStation;
                    viewHolder.setText(R.id.order_place2,targetStation);
                }else {
                    viewHolder.setText(R.id.order_place2,"");
                }

                String consignerName = item.consignerName;
                if(consignerName != null && consignerName.length() > 0){
                    // Names over 8 characters are cut to 8 with no ellipsis.
                    consignerName = consignerName.length() > 8? consignerName.substring(0, 8) : consignerName;
                    viewHolder.setText(R.id.order_contect1,consignerName);
                }else {
                    viewHolder.setText(R.id.order_contect1,"");
                }
                String consigneeName = item.consigneeName;
                if(consigneeName != null && consigneeName.length() > 0){
                    consigneeName = consigneeName.length() > 8? consigneeName.substring(0, 8) : consigneeName;
                    viewHolder.setText(R.id.order_contect2,consigneeName);
                }else {
                    viewHolder.setText(R.id.order_contect2,"");
                }
                String cargoName = item.cargoName;
                // Cargo names are cut to 4 characters; a null name is passed to setText unchanged.
                if(cargoName != null && cargoName.length() > 4){
                    cargoName = cargoName.substring(0, 4);
                }
                viewHolder.setText(R.id.order_item_name,cargoName);
                viewHolder.setText(R.id.order_item_num,item.quantity+"件");
                // The freight is cast to int, which drops the fraction: a payment type name P with
                // 123.9 shows as P￥123.
                viewHolder.setText(R.id.paytype_freight_tv, String.format("%s￥%s",item.paymentTypeName,
                        (int)item.totalFreight.doubleValue()));
                TextView payment_tv = (TextView) viewHolder.findViewById(R.id.collect_payment_tv);
                // The collect-on-delivery label appears only when the amount is positive; intValue
                // drops the fraction, for example 50.7 shows as 50.
                if(item.paymentCollect > 0.0){
                    payment_tv.setText(String.format("代收货款￥%s",item.paymentCollect.intValue()));
                    payment_tv.setVisibility(View.VISIBLE);
                }else {
                    payment_tv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_bill_manager;
        }
    }
}
