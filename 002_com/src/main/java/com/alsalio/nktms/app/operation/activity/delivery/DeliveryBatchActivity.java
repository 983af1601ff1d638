/*
 * Shows a paged list of delivery batches in a swipe-refresh list, with pull-to-refresh, load-more,
 * retry, a search button and an add button. Every load goes through requestBatchList, which reads
 * the shared pageIndex and tags the request 1. The base activity's callbacks then stop the
 * spinner, and either fill the adapter or undo the page step. The list resets to page 1 in four
 * cases: on each onStart, on a pull, on a RESULT_OK return from the detail screen, and whenever
 * the "refreshlistDeliveryBatch" broadcast arrives through RefreshReceiver.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.adapter.DeliveryBatchAdapter;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.List;

/**
 * 送货管理列表页
 */
public class DeliveryBatchActivity extends HeaderActivity implements View.OnClickListener {

    private UISwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    DeliveryBatchAdapter adapter;
    /**
     * Page number of the next request, starting at 1. A pull resets it to 1, load-more adds one
     * before requesting, and a failed request tagged 1 on a page above 1 takes it back down.
     */
    int pageIndex = 1;
    private ActionBarButton searchButton;

    private ViewStateController stateHelper;

    /**
     * Request code for the detail screen, matched in onActivityResult together with RESULT_OK to
     * reload the first page.
     */
    static int REQUEST_CODE_DETAIL = 0x9e;

    /**
     * Main-thread handler used by onStart to post the delayed first-page load.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_batch);
        initHeader();
        // Must run after initHeader, because searchButton is only assigned there and the listener
        // call below would otherwise hit null.
        bindListeners();
        // Registered here and unregistered in onDestroy, so the receiver stays live for the whole
        // lifetime of the activity, including while the detail screen is in front.
        registerRefreshReceiver();
    }

    private void bindListeners() {
        findViewById(R.id.activity_delivery_batch_tv_add).setOnClickListener(this);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(DeliveryBatchActivity.this, DeliverySearchActivity.class);
            }
        });

    }

    private void initHeader() {
        setCenterTitle("");
        initRefreshLayout();

        searchButton = getRightButton();
        searchButton.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        searchButton.setImageResource(R.mipmap.ic_search_black_36dp);
        searchButton.setVisibility(View.VISIBLE);
    }

    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one DeliveryBatchDetailActivity broadcasts after a
        // successful cancel.
        intentFilter.addAction("refreshlistDeliveryBatch");
        refreshReceiver = new RefreshReceiver(this);
        registerReceiver(refreshReceiver, intentFilter);
    }
    private void unregisterRefreshReceiver() {
        // Guards the unregister in case registration never completed and the field is still null.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterRefreshReceiver();
    }
    private RefreshReceiver refreshReceiver;

    private void initRefreshLayout() {
        refreshLayout = (UISwipeRefreshLayout) findViewById(R.id.activity_delivery_batch_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.activity_delivery_batch_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DeliveryBatchAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int pos, long id) {
                DeliveryModel data = adapter.getItem(pos);
                if (null != data) {
                    Intent intent = new Intent(DeliveryBatchActivity.this, DeliveryBatchDetailActivity.class);
                    intent.putExtra("allotNum", data.allotNum);
                    // Opened for a result so that a RESULT_OK return reloads this list; rows whose
                    // item is null open nothing.
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from the first page, which the result handler then uses to
                // replace the whole list.
                pageIndex = 1;
                requestBatchList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. If the request fails, onError steps it
                // back, so the next load-more asks for the same page again.
                pageIndex++;
                requestBatchList();
            }
        });

        View emptyView = findViewById(R.id.state_view);
        stateHelper = new ViewStateController(refreshLayout, recyclerView);
        stateHelper.init(emptyView, emptyView, (TextView) findViewById(R.id.reload_button), (TextView) findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) findViewById(R.id.loading_view));
        stateHelper.setRetryOnclick(new com.alsalio.nktms.widget.recyclerview.CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                // Retry re-requests whatever page pageIndex currently holds, so after a failure it
                // repeats the last page.
                requestBatchList();
            }
        });
        stateHelper.setEmptyStateText("");
    }


    final void requestBatchList() {
        // Passes the page number and 20 to the state controller before the API call, so it can
        // show its loading state for that page.
        stateHelper.onDataStart(pageIndex, 20);
        OperationApi.getDeliveryBatchList(1, this, pageIndex);

    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        if (refreshLayout != null) {
            // Stops the pull spinner before each result or error is handled; the null check covers
            // callbacks that arrive before initRefreshLayout has run.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);

        if (result != null) {
            List<DeliveryModel> list = (List<DeliveryModel>) result;
            // Page 1 replaces the adapter contents and reports 0 to the state controller. Later
            // pages append and report the count received, e.g. 20 rows added gives onDataEnd(20).
            if (pageIndex == 1) {
                adapter.replace(list);
                stateHelper.onDataEnd(0);
            } else {
                adapter.addAll(list);
                stateHelper.onDataEnd(list.size());
            }
        }
    }

    @Override
    public void onError(int what, String errorCode, AsynEventException error) {
        super.onError(what, errorCode, error);
        // Only list requests (tag 1) past the first page roll back. For example, a failed load of
        // page 3 leaves pageIndex at 2, and the state controller is told of the error in every
        // case.
        if (what == 1 && pageIndex > 1) {
            pageIndex--;
        }
        stateHelper.onDataError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_delivery_batch_tv_add:
                IntentUtil.redirectActivityForResult(this, DeliveryBatchMakeActivity.class, 769);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every time the activity becomes visible, the first page is reloaded 100 ms later on the
        // main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                requestBatchList();
            }
        },100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Reloads only when the detail screen reports RESULT_OK; a plain back press from it
        // changes nothing here.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            //刷一下列表
            pageIndex = 1;
            requestBatchList();
        }
    }
}
