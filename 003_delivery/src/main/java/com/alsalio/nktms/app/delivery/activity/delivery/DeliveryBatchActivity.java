/*
 * Lists delivery batches page by page in a swipe-refresh recycler view. It requests them through
 * DeliveryMoudle.getDeliveryList, and the answers come back through the onHandlerResult and
 * onError callbacks. The shared page field drives the flow: refresh, every start and a successful
 * detail result reset it to 1, load-more increments it, and the result handler uses it to choose
 * between replacing and appending the adapter content. Tapping a batch opens its detail screen for
 * a result, while the header search button and the add text open the search and creation screens.
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.content.Intent;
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

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.adapter.DeliveryBatchAdapter;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.entity.DeliveryModel;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

public class DeliveryBatchActivity extends HeaderActivity implements View.OnClickListener {
    /**
     * Request code passed with every list request; onError checks it before rolling back the page.
     */
    public static final int HTTP_DELIVERY_LIST_WHAT = 1;
    /**
     * Used only to post the delayed reload from onStart on the main thread.
     */
    private Handler handler = new Handler();

    private TextView tvAdd;
    private ActionBarButton right;

    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ViewStateController mViewStateController;
    private DeliveryBatchAdapter mAdapter;
    /**
     * Request code for the detail screen; onActivityResult reloads page 1 only when that screen
     * answers RESULT_OK.
     */
    private static int DETAIL_REQUEST_CODE = 158;
    /**
     * 1-based page that reloadData requests next; callers must set it before calling reloadData.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_batch);
        setupView();
        addListener();
    }

    private void addListener() {
        tvAdd.setOnClickListener(this);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliverySearchActivity.startDeliverySearchActivity(DeliveryBatchActivity.this);
            }
        });
    }

    private void setupView() {
        setTitle("送货上门");
        initRecyleView();
        tvAdd = (TextView) findViewById(R.id.activity_delivery_batch_tv_add);
        right = getRightButton();
        right.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        right.setImageResource(R.mipmap.ic_search_white_36dp);
        right.setVisibility(View.VISIBLE);
    }

    private void initRecyleView() {
        mSwipeRefreshLayout = (UISwipeRefreshLayout) findViewById(R.id.activity_delivery_batch_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(new int[]{R.color.primary,R.color.ui_blue_light});
        mRecyclerView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.activity_delivery_batch_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeliveryBatchAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                DeliveryModel model = (DeliveryModel) mAdapter.getItem(position);
                // Rows without a batch number do nothing, since the detail screen needs a
                // non-empty allotNum.
                if (model != null && !TextUtils.isEmpty(model.allotNum)){
                    DeliveryBatchDetailActivity.startDeliveryBatchDetailActivity(DeliveryBatchActivity.this, model.allotNum, DETAIL_REQUEST_CODE);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at the first page, so the result handler
                // replaces the list rather than appending.
                page = 1;
                reloadData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so reloadData asks for the next page; onError
                // undoes this on failure.
                page++;
                reloadData();
            }
        });
        View stateView = findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        // 1 is passed to the controller as the empty-state offset limit; its handling is inside
        // ViewStateController.
        mViewStateController.setEmptyStateOffsetLimit(1);
        // The same view is given as both of the first two state views.
        mViewStateController.init(stateView, stateView, (TextView) findViewById(R.id.reload_button), (UIMaterialProgressDrawableImageView) findViewById(R.id.loading_view));
        mViewStateController.setEmptyStateText("未找到批次");
    }

    private void reloadData() {
        // Controller is told which page is starting, together with 20, before the request goes
        // out.
        mViewStateController.onDataStart(page,20);
        DeliveryMoudle.getDeliveryList(HTTP_DELIVERY_LIST_WHAT, this, page);
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        // Stops the pull-to-refresh spinner whether the request succeeded or failed; the null
        // check covers messages arriving before the layout was bound.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        // A null result changes nothing, and the result is not filtered by request code before
        // being cast to a list.
        if (val != null) {
            List<DeliveryModel> modelList = (List<DeliveryModel>) val;
            // Page 1 replaces everything shown, so a refresh drops older pages; later pages are
            // appended and their size goes to the controller.
            if (page == 1){
                mAdapter.replace(modelList);
                mViewStateController.onDataEnd(0);
            } else {
                mAdapter.addAll(modelList);
                mViewStateController.onDataEnd(modelList.size());
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // A failed load-more steps the page back so the next attempt asks for the same page again,
        // e.g. page 3 fails, page becomes 2, next load-more requests 3; page 1 is never
        // decremented.
        if (what == HTTP_DELIVERY_LIST_WHAT && page > 1) {
            page--;
        }
        mViewStateController.onDataError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_delivery_batch_tv_add:
                // Passes null as the batch number, unlike the detail screen which passes its
                // allotNum to the same starter.
                DeliveryMakeActivity.startDeliveryDriveActivity(this,null, Contant.REQUEST_DELIVERY_ADD);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1, 100 ms after every start, so returning from search, create or
        // detail also triggers a request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                reloadData();
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, including the add request, are not handled here; their returns are
        // covered by the reload in onStart.
        if (requestCode == DETAIL_REQUEST_CODE && resultCode == RESULT_OK){
            page = 1;
            reloadData();
        }
    }
}
