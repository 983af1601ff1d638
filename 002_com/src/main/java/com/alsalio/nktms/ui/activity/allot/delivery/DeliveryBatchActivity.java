/*
 * Shows a paged list of delivery batches with pull-to-refresh, load-more and retry. All of these
 * paths share the page field: each one sets it and then calls reloadData. reloadData tells
 * ViewStateController the page and a page size of 20, then asks DeliveryModule for that page under
 * HTTP_DELIVERY_LIST_WHAT. The list is also reloaded from page 1 on every onStart, when a
 * "refreshlistDeliveryBatch" broadcast arrives, and when the detail screen returns RESULT_OK.
 * onHandlerResult replaces the adapter contents for page 1 and appends rows for later pages, while
 * onError steps page back so a failed load-more is repeated.
 */
package com.alsalio.nktms.ui.activity.allot.delivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.DeliveryBatchAdapter;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.util.List;

public class DeliveryBatchActivity extends HeaderActivity implements View.OnClickListener{


    /**
     * Request id passed to getDeliveryList; onError checks it before rolling page back.
     */
    public static final int HTTP_DELIVERY_LIST_WHAT = 1;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
     * the screen is stopped.
     */
    private Refresheceiver refresheceiver;
    /**
     * Request code for the detail screen; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    private static int DETAIL_REQUEST_CODE = 158;


    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DeliveryBatchAdapter mAdapter;

    private ViewStateController mViewStateController;
    private ActionBarButton right;
    /**
     * Used only for the delayed reload posted in onStart.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_batch);
        setupView();
        addListener();
        registReceiver();
    }

    private void addListener() {
        // The add control is shown only when PermissionConfig allows delivery editing.
        findViewById(R.id.activity_delivery_batch_tv_add)
        .setVisibility(PermissionConfig.getInstance().isDeliveryEditEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.activity_delivery_batch_tv_add).setOnClickListener(this);
        // right is assigned in setupView, which onCreate runs before addListener; reversing that
        // order would leave it null here.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliverySearchActivity.startDeliverySearchActivity(DeliveryBatchActivity.this);
                UmengEventUtils.getInstance().eventDeliveryVisitTopSearch();
            }
        });
    }

    private void setupView(){
        setTitle("送货上门");
        initRecyleView();
        right = getRightButton();
        right.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        right.setImageResource(R.mipmap.ic_search_black_36dp);
        right.setVisibility(View.VISIBLE);
    }

    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistDeliveryBatch");
        refresheceiver = new Refresheceiver();
        registerReceiver(refresheceiver, filter);
    }

    private void unregistReceiver() {
        if (refresheceiver != null) {
            unregisterReceiver(refresheceiver);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }

    private class Refresheceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting to page 1 makes the result replace the list rather than append to it.
            page = 1;
            reloadData();
        }
    }

    private void initRecyleView(){
        mSwipeRefreshLayout = (UISwipeRefreshLayout) findViewById(R.id.activity_delivery_batch_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue,R.color.ui_blue_light);

        mRecyclerView = (RecyclerView)mSwipeRefreshLayout.findViewById(R.id.activity_delivery_batch_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeliveryBatchAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                DeliveryModel model=mAdapter.getItem(position);
                // Rows without a model or an allotNum are not opened, because the detail screen
                // finishes straight away when that number is empty.
                if(model!=null&& !TextUtils.isEmpty(model.allotNum)){
                    DeliveryBatchDetailActivity.startDeliveryBatchDetailActivity(DeliveryBatchActivity.this,model.allotNum,DETAIL_REQUEST_CODE);
                    UmengEventUtils.getInstance().eventDeliveryVisitClickDetail();
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1 ;
                reloadData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request; if the request fails, onError lowers it
                // again. For example, a failed load of page 3 sets page back to 2, and the next
                // load-more asks for page 3 again.
                page++;
                reloadData();
            }
        });

        View state_view = findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(state_view, state_view, (TextView) findViewById(R.id.reload_button),
                (TextView) findViewById(R.id.btn_retry_request), (UIMaterialProgressDrawableImageView) findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                // Retry always restarts from the first page.
                page = 1;
                reloadData();
            }
        });
        mViewStateController.setEmptyStateText("未找到批次");
    }

    /**
     * 1-based page index shared by every reload path and read again in onHandlerResult and onError
     * to decide replace, append or roll back.
     */
    private int page=1;

    private void reloadData(){
        // The controller is told about the request before it is sent, with the current page and a
        // fixed size of 20.
        mViewStateController.onDataStart(page, 20);
        DeliveryModule.getDeliveryList(HTTP_DELIVERY_LIST_WHAT, this, page);
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        // Stops the pull-to-refresh spinner whenever the base class calls this hook for a
        // response.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        // A null result leaves both the adapter and the state controller unchanged.
        if (obj != null) {
            // The result for the list request is assumed to be a list of DeliveryModel.
            List<DeliveryModel> models = (List<DeliveryModel>) obj;
            // The page value that decides replace or append is the one current when the result
            // arrives.
            if (page == 1) { //首页刷新
                mAdapter.replace(models);
                mViewStateController.onDataEnd(0);
            } else {
                mAdapter.addAll(models);
                // Later pages report their row count; for example, a second page with 7 rows
                // appends 7 and passes 7 to onDataEnd.
                mViewStateController.onDataEnd(models.size());
            }
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException netEx) {
        super.onError(what, msg, netEx);
        // Only list requests beyond the first page roll back, so page never drops below 1.
        if (what == HTTP_DELIVERY_LIST_WHAT && page > 1) {
            page--;
        }
        mViewStateController.onDataError();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.activity_delivery_batch_tv_add){
            // No branch in onActivityResult matches request code 769; when that screen closes, the
            // list is reloaded by onStart instead.
            IntentUtil.redirectActivityForResult(this, DeliveryBatchMakeActivity.class,769);
            UmengEventUtils.getInstance().eventDeliveryVisitAddMake();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 on every onStart, 100 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each start resets to page 1, so rows added by earlier load-more calls are
                // replaced by the first page.
                page = 1;
                reloadData();
            }
        },100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_REQUEST_CODE && resultCode == RESULT_OK) {
            page=1;
            reloadData();
        }
    }
}
