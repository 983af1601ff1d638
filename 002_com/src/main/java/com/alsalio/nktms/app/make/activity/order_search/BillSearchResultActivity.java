/*
 * Shows a paged list of bills matching the filters passed in by launch, with a summary bar beneath
 * it. onCreate reads the extras, inflates the list into contentView, registers a receiver for the
 * "refreshlist" broadcast and posts QueryBillsRunnable 50 ms later. queryBills asks for the
 * summary with request code 4098, and loadNextPage asks for the current page with code 4097.
 * onHandlerResult handles both codes, while onError reports only list failures. Requests and
 * results share the page field, so the page number advances only after a non-empty page arrives.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderSummaryModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.Date;
import java.util.List;

/**
 * 搜索结果列表
 */
public class BillSearchResultActivity extends HeaderActivity {

	private String orderNo;

    private String consignorPhone;

	private int consignorId;

	private Date startDate;

	private Date endDate;

	/**
	 * Next page to request, starting at 1. It stays the same after an empty page, so the next load
	 * asks for that page again.
	 */
	int page = 1;

	private ViewGroup contentView;

    private ViewStateController loadHelper;

	private BillAdapter adapter;

    /**
     * Both list results and the summary result set its visibility, so whichever response arrives
     * last decides whether it shows.
     */
    private FlexboxLayout bottomBar;

	private RefreshReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterTitle("搜索结果");
		setContentView(R.layout.activity_bill_search_result);
		Intent intent = getIntent();
		startDate = (Date) intent.getSerializableExtra("start");
		endDate = (Date) intent.getSerializableExtra("end");
		orderNo = intent.getStringExtra("orderNo");
		// -1 is used when no id was sent.
		consignorId = intent.getIntExtra("consignorId", -1);
		consignorPhone = intent.getStringExtra("consignorPhone");
		bindViews();
		setupList();
		registerRefreshReceiver();
        contentView.postDelayed(new QueryBillsRunnable(this), 50);
	}

    final void queryBills() {
        OrderModule.getInstance().searchOrderSummary(orderNo, consignorPhone, consignorId, startDate, endDate, this, 4098);
    }

	private void bindViews() {
		contentView = (ViewGroup) findViewById(R.id.bill_content);
        bottomBar = (FlexboxLayout) findViewById(R.id.billmanager_bottom);
	}

	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshlist");
		refreshReceiver = new RefreshReceiver(this);
		registerReceiver(refreshReceiver, intentFilter);
	}

	private void unregisterRefreshReceiver() {
		// Guards the case where onCreate never reached registration.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterRefreshReceiver();
	}

	private void setupList() {
        // The list layout is attached inside bill_content, so the views below are looked up
        // through contentView.
        LayoutInflater.from(this).inflate(R.layout.fragment_order_search_result, contentView, true);
        UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) contentView.findViewById(R.id.orderlist_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.make_ui_blue, R.color.make_ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillAdapter(this, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
        View stateView = contentView.findViewById(R.id.state_view);
        loadHelper = new ViewStateController(refreshLayout, recyclerView);
        loadHelper.init(
                stateView,
                stateView,
                (TextView) contentView.findViewById(R.id.reload_button),
                (TextView) contentView.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) contentView.findViewById(R.id.loading_view));
        loadHelper.setRetryOnclick(new RetryListener(this));
        loadHelper.setEmptyStateText("暂无数据");
        loadHelper.setEmptyBackground(R.mipmap.order_search_no_data);
	}

    final void loadNextPage() {
        // Tells the state controller which page is loading, with 10 as the second argument, before
        // the request goes out.
        loadHelper.onDataStart(page, 10);
        OrderModule.getInstance().searchOrder(orderNo, consignorPhone, consignorId, startDate, endDate, page, this, 4097);
    }

	public static void launch(Context context, Date startDate, Date endDate, String orderNo, String consignorPhone, int consignorId) {
		// These extra keys must match the ones read in onCreate; the dates travel as Serializable
		// Date values.
		Intent intent = new Intent(context, BillSearchResultActivity.class)
				.putExtra("start", startDate)
				.putExtra("end", endDate)
				.putExtra("orderNo", orderNo)
				.putExtra("consignorPhone", consignorPhone)
				.putExtra("consignorId", consignorId);
		context.startActivity(intent);
	}

	@Override
	public void onHandlerResult(int requestCode, Object data) {
		super.onHandlerResult(requestCode, data);
		switch (requestCode) {
			case 4097:
				if (data != null) {
					List orderList = (List) data;
					if (orderList.size() > 0) {
						// Page 1 replaces the rows and shows the bar, and later pages append. In
						// both cases page moves on and the controller gets the row count.
						if (page == 1) {
                            bottomBar.setVisibility(View.VISIBLE);
							adapter.replaceItems(orderList);
						}
						else {
							adapter.addItems(orderList);
						}
						page++;
                        loadHelper.onDataEnd(orderList.size());
					}
					else {
						// An empty first page clears old rows and hides the bar. An empty later
						// page keeps the rows and only ends loading with 0.
						if (page == 1) {
							adapter.clear();
                            bottomBar.setVisibility(View.GONE);
						}
                        loadHelper.onDataEnd(0);
					}
				}
				break;
			case 4098:
				// Anything other than an OrderSummaryModel, including null, hides the bar.
				if (data != null && data instanceof OrderSummaryModel) {
                    OrderSummaryModel summary = (OrderSummaryModel) data;
                    SummaryBinder.bind(bottomBar, summary);
				}
                else {
                    bottomBar.setVisibility(View.GONE);
                }
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(int requestCode, String message, AsynEventException exception) {
		super.onError(requestCode, message, exception);
		// Summary failures (4098) change nothing here, so the bar keeps its last state.
		if (requestCode == 4097) {
            loadHelper.onDataError();
			if (message != null && message.length() > 0) {
				showToast(message);
			}
		}
	}
}
