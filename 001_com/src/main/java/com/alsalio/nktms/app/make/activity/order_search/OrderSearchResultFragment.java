/*
 * Shows paged order search results for a keyword in a swipe-refresh list, and opens an order's
 * detail screen when a row is tapped. searchData stores the keyword and starts a load. reloadData
 * asks OrderModule for one page of LIMIT rows, and the reply comes back to onHandlerResult or
 * onError under WHAT_LIST. The shared page counter decides whether a reply replaces or extends the
 * adapter. Pull-to-refresh and a new keyword reset it to 1, each non-empty page advances it, and
 * load-more asks for whatever page it holds. ViewStateController is told when each load starts,
 * ends with a row count, or fails.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.activity.DetailActivity;
import com.alsalio.nktms.app.make.biz.OrderModule;
import com.alsalio.nktms.app.make.entity.OrderSearchResult;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderSearchResultFragment extends BaseFragment {

    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;

    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TaskAdapter mBaseAdapter;
    private ViewStateController mViewStateController;
    /**
     * Next page to request, starting at 1; it is advanced only after a non-empty page arrives, so
     * an empty or failed load asks for the same page again.
     */
    int page = 1;
    static final int LIMIT = 20;
    /**
     * Request tag 1031 that routes the search reply to onHandlerResult and onError.
     */
    int WHAT_LIST = 1030 + 1;
    private String keyWord;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Wires the list, row taps, refresh and load-more; it must run before searchData, because
     * reloadData uses the mViewStateController created here.
     */
    private void initView(View view) {
        mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                // The tapped row's tag is read as its RVItemHolder, rows without one are ignored,
                // and the bound OrderSearchResult's number picks the order to show.
                RVItemHolder holder = (RVItemHolder) view.getTag();
                if (null != holder) {
                    OrderSearchResult data = (OrderSearchResult) holder.getData();
                    DetailActivity.startDetailActivity(getActivity(), data.number);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page so the reply replaces the list instead of
                // appending to it.
                page = 1;
                reloadData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps page as the last successful load left it, which is already the
                // next page to fetch.
                reloadData();
            }
        });

        View stateView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(stateView, stateView, (TextView) view.findViewById(R.id.reload_button), (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setEmptyStateText("未找到订单");
    }

    /**
     * Reloads from page 1 when no keyword is stored yet, or when a non-null keyword differs from
     * the stored one; "A" then "A" loads once, "A" then "B" loads twice, and null after "A" does
     * nothing, while a stored null keyword reloads on every call.
     */
    public void searchData(String newKeyWord) {
        if (keyWord == null || ( newKeyWord != null && keyWord != null && !newKeyWord.equals(keyWord))) {
            keyWord = newKeyWord;
            page = 1;
            reloadData();
        }
    }

    /**
     * Starts a load of the current page; the reply arrives later through onHandlerResult or
     * onError with WHAT_LIST.
     */
    private void reloadData() {
        Log.e("", "reloadData");
        mViewStateController.onDataStart(page, LIMIT);
        OrderModule.getInstance().searchOrder(keyWord, page, LIMIT, this, WHAT_LIST);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            List<OrderSearchResult> results = (List<OrderSearchResult>) val;
            // Example: page 1 returns 20 rows, which replace the list and make page 2; a load-more
            // returning 5 rows appends them, makes page 3 and passes 5 to onDataEnd.
            if (results != null && results.size() > 0) {
                if (page == 1) {
                    mBaseAdapter.replace(results);
                } else {
                    mBaseAdapter.addAll(results);
                }
                page++;
                mViewStateController.onDataEnd(results.size());
            } else {
                // An empty first page empties the list, so a keyword with no matches leaves no old
                // rows; an empty later page keeps the rows shown and leaves page unchanged.
                if (page == 1) {
                    mBaseAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException ex) {
        super.onError(what, message, ex);
        // A failed search leaves page as it was, so the next refresh or load-more retries the same
        // page; only non-empty messages are toasted.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (message != null && message.length() > 0) {
                toastShow(message);
            }
        }
    }

    /**
     * Binds OrderSearchResult rows to item_order_search_result, reading each row's data back from
     * its holder after the base class has bound it.
     */
    public static class TaskAdapter extends BaseRecyclerViewAdapter {

        /**
         * Formats creation times as a two-digit year with month and day without leading zeros;
         * each adapter has its own instance.
         */
        private SimpleDateFormat CHN_YYYY_MM_DD = new SimpleDateFormat("yy年M月d日");

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_order_search_result;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            OrderSearchResult data = (OrderSearchResult) holder.getData();
            if (data != null) {
                holder.setText(R.id.order_id, "运单号 " + data.number);
                // created is read as epoch milliseconds by new Date.
                holder.setText(R.id.order_time, CHN_YYYY_MM_DD.format(new Date(data.created)));
                // Null or empty station and contact names blank the view's text so a reused row
                // shows nothing stale.
                if (null != data.sourceStation && data.sourceStation.length() > 0) {
                    holder.setText(R.id.order_place1, data.sourceStation);
                } else {
                    holder.setText(R.id.order_place1, "");
                }
                if (null != data.targetStation && data.targetStation.length() > 0) {
                    holder.setText(R.id.order_place2, data.targetStation);
                } else {
                    holder.setText(R.id.order_place2, "");
                }
                if (null != data.consignerName && data.consignerName.length() > 0) {
                    holder.setText(R.id.order_contect1, data.consignerName);
                } else {
                    holder.setText(R.id.order_contect1, "");
                }
                if (null != data.consigneeName && data.consigneeName.length() > 0) {
                    holder.setText(R.id.order_contect2, data.consigneeName);
                } else {
                    holder.setText(R.id.order_contect2, "");
                }
                holder.setText(R.id.order_item_name, data.cargoName);
                holder.setText(R.id.order_item_num, data.quantity + "件");
                // Freight and collected payment are cast to int, which drops the fraction: 12.9 is
                // shown as "12".
                holder.setText(R.id.order_price, "" + (int) data.totalFreight.doubleValue());
                holder.setText(R.id.order_pay_type, "(" + data.paymentTypeName + ")");
                // The bottom text is empty unless the collected payment is positive, so reused
                // rows don't keep an amount from an earlier order.
                StringBuilder sb = new StringBuilder();
                if (data.paymentCollect > 0) {
                    String paymentCollection = "";
                    paymentCollection += (int) data.paymentCollect.doubleValue();
                    sb.append("代收货款\u00a5")
                            .append(paymentCollection).append(" ");
                }
                holder.setText(R.id.order_bottom_text, sb.toString());
            }
        }
    }
}
