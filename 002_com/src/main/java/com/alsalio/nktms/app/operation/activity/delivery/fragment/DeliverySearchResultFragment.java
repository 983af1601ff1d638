/*
 * Shows delivery batches that match a search keyword, one page at a time, in a swipe-refresh list.
 * search() starts again at page 1 and loadData() sends the request. onHandlerResult either
 * replaces or extends the adapter's rows, then moves pageNumber forward. Around each request the
 * ViewStateController gets onDataStart, onDataEnd or onDataError, which drive its loading, empty
 * and error views. A broadcast receiver for the "refreshlistDeliveryBatch" action is registered
 * once the view exists and unregistered in onDestroy.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.delivery.DeliverySearchActivity;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.List;

/**
 * 功能：派单搜索详情fragment
 */
public class DeliverySearchResultFragment extends BaseFragment {
    /**
     * Wraps the swipe layout and the list, and is told when each request starts, ends or fails.
     */
    private ViewStateController stateView;
    private RecyclerView recyclerView;
    private UISwipeRefreshLayout swipeRefreshLayout;

    /**
     * Host activity, cast in onCreateView. It is finished when a result for request code 1000
     * comes back OK.
     */
    private DeliverySearchActivity searchActivity;
    DeliveryResultAdapter adapter;
    /**
     * Tag passed to searchDeliveryBatches; results and errors with any other tag are ignored.
     */
    int requestCode = 0x04a1;
    String keyword;
    /**
     * Next page to request. It starts at 1, search() resets it, and it only grows after a page
     * with rows arrives.
     */
    int pageNumber = 1;
    /**
     * Only reaches stateView.onDataStart; searchDeliveryBatches is not given a page size.
     */
    int pageSize = 20;
    private SearchResultReceiver receiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle arguments) {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        searchActivity = (DeliverySearchActivity) getActivity();
		return inflater.inflate(R.layout.fragment_sign_list, container,false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerReceiver();
	}

    /**
     * Unregisters any earlier receiver before a new one is created and registered for the same
     * action.
     */
    private void registerReceiver() {
        unregisterReceiver();
        // 注册批次修改广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistDeliveryBatch");
        receiver = new SearchResultReceiver(this);
        mContext.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }
    private void initViews(View view) {

        swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DeliveryResultAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        //滚动监听加载更多
        swipeRefreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));

        adapter.setItemListener(new ResultItemListener(this));
        View emptyView = view.findViewById(R.id.state_view);
        // The same state_view is passed as the first two views given to init below.
        stateView = new ViewStateController(swipeRefreshLayout, recyclerView);
        stateView.init(emptyView, emptyView, (TextView)view.findViewById(R.id.reload_button),
                ((TextView)view.findViewById(R.id.btn_retry_request)), (UIMaterialProgressDrawableImageView)view
                        .findViewById(R.id.loading_view));
        stateView.setRetryOnclick(new StateRetryListener(this));
        // 设置空界面显示内容
        stateView.setEmptyStateText("暂无订单");
    }

	/**
     * 根据换起输入法的关键字搜索
	 */
	public void search(String keyword) {
        // Resetting to page 1 makes the result replace the rows instead of being appended to them.
        pageNumber = 1;
        loadData(keyword);
	}

    /**
     * 加载数据
     */
    public void loadData(String key) {
        // Leaves pageNumber alone, so a direct call asks for the page after the last one that had
        // rows.
        Log.e("", "reloadData");
        keyword = key;
        stateView.onDataStart(pageNumber, pageSize);
        OperationApi.searchDeliveryBatches(requestCode, this, key,pageNumber);
    }
	
	@Override
	public void onHandlerResult(int what, Object obj) {
		if (what == requestCode) {
            List list = (List) obj;
            if (list != null && list.size() > 0) {
                // Example: a search gets 20 rows on page 1, which go in through setData;
                // onDataEnd(20) runs and pageNumber becomes 2, so the next load appends page 2.
                if (pageNumber == 1) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                stateView.onDataEnd(list.size());
                pageNumber++;
            } else {
                // An empty page 1 clears old rows. An empty later page keeps them and does not
                // advance pageNumber, so the same page is asked for again.
                if (pageNumber == 1) {
                    adapter.clear();
                }
                stateView.onDataEnd(0);
            }
        }
	}
	
	@Override
	public void onError(int what, String errMsg, AsynEventException exception) {
		super.onError(what, errMsg, exception);
		if (what == requestCode) {
            stateView.onDataError();
            // A toast is shown only when there is message text; the error state is set either way.
            if (errMsg != null && errMsg.length() > 0) {
                toastShow(errMsg);
            }
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 with RESULT_OK closes the whole search activity, not only this
        // fragment.
        if (requestCode == 1000) {
            if (Activity.RESULT_OK == resultCode) {
                this.searchActivity.finish();
            }
        }

    }
}
