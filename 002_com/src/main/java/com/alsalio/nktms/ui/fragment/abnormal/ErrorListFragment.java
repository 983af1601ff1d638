/*
 * Shows a paged list of error records. It reloads from page 1 on pull refresh, retry, the
 * refreshlistError broadcast, a search or a filter change, and appends the next page on load-more.
 * Every path goes through request(), which keeps one list request in flight with isRequesting and
 * defers a page-1 reload with reloadPending. Replies arrive in onHandlerResult or onError under
 * WHAT_LIST. A non-empty page replaces or extends the adapter and advances page, and
 * ViewStateController receives the page size so it can show the loading, empty and error states.
 * Tapping a row opens ErrorModifyActivity with that record's id.
 */
package com.alsalio.nktms.ui.fragment.abnormal;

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

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.abnormal.ErrorModifyActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.util.List;

/**
 * 异常单列表
 */

public class ErrorListFragment extends BaseFragment {
    /**
     * Page size sent with each request and passed to onDataStart.
     */
    private static final int LIMIT = 30;
    private TaskAdapter mBaseAdapter;
    /**
     * Next page to request, starting at 1. It advances only after a non-empty reply, so an empty
     * or failed page is asked for again on the next load-more.
     */
    int page = 1;
    /**
     * Request code that tags list requests. Replies under any other code are left to the base
     * class.
     */
    int WHAT_LIST = 1051;
    /**
     * True from request() until a WHAT_LIST reply or error arrives.
     */
    boolean isRequesting;
    /**
     * Set when a reload from page 1 arrives while a list request is pending. The pending reply is
     * then discarded and page 1 is requested again.
     */
    private boolean reloadPending;
    private ViewStateController mViewStateController;
    private RefreshReceiver refreshReceiver;

    private String keyWord;
    /**
     * Filters sent with every request. reqDateType stays null until reloadData or refreshFirst
     * sets it, so requests made before then send null.
     */
    private int reqStatus = 0;
    private int reqAbnormalType;
    private SBDateType reqDateType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_list, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Registered after initView because the receiver calls request(), which needs
        // mViewStateController.
        registerReceiver();
    }

    private void initView(View view) {
        UISwipeRefreshLayout mRefresh = (UISwipeRefreshLayout) view.findViewById(R.id.errorlist_swipe_refresh_layout);
        mRefresh.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.errorlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page first makes the reply replace the list instead of appending to
                // it.
                page = 1;
                request();
            }
        });
        mRefresh.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps page as it is, since page already points one past the last page
                // that was loaded.
                request();
            }
        });

        View emptyView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mRefresh, mRecyclerView);
        mViewStateController.init(emptyView, emptyView
                , (TextView) view.findViewById(R.id.reload_button)
                , (TextView) view.findViewById(R.id.btn_retry_request)
                , (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                page = 1;
                request();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }


    private void request() {
        // A second call while one is pending is dropped, except a reload from page 1 (broadcast,
        // search, filter change or pull-to-refresh), which is run once the pending reply arrives.
        if (isRequesting) {
            // page is shared state. A load-more while the first page-1 request is still pending
            // also sees page 1 and is deferred as a reload rather than dropped.
            if (page == 1) {
                reloadPending = true;
                return;
            }
            // Later-page calls during a pending request are dropped with a toast.
            toastShow("正在请求中，请勿重复点击");
            return;
        }
        isRequesting = true;
        // Tells the state controller which page is loading and how large pages are.
        mViewStateController.onDataStart(page, LIMIT);
        ErrorModule.getInstance().getErrorList(
                  keyWord
                , page
                , LIMIT
                , reqStatus
                , reqAbnormalType
                , reqDateType
                , this
                , WHAT_LIST);
    }


    /**
     * 刷新异常列表
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Any sender broadcasting this action makes the list reload from page 1. The receiver is
        // unregistered in onDestroy, or here before a new one replaces it.
        intentFilter.addAction("refreshlistError");
        // Any earlier receiver is unregistered first, so repeated calls leave exactly one
        // registered.
        unregisterReceiver();
        refreshReceiver = new RefreshReceiver();
        mContext.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }


    @Override
    public void onError(int what, String errHint, AsynEventException filter) {
        super.onError(what, errHint, filter);
        if (what == WHAT_LIST) {
            isRequesting = false;
            // A deferred reload takes priority over showing this error: the error state and the
            // hint are skipped and page 1 is requested again.
            if (reloadPending) {
                reloadPending = false;
                request();
                return;
            }
            mViewStateController.onDataError();
            // The hint is toasted only when it is non-empty.
            if (errHint != null && errHint.length() > 0) {
                toastShow(errHint);
            }

        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        if (what == WHAT_LIST) {
            isRequesting = false;
            // A reply that arrives while a reload is deferred is discarded unread, and page 1 is
            // requested again in its place.
            if (reloadPending) {
                reloadPending = false;
                request();
                return;
            }
            // The WHAT_LIST result is read as a list of ErrorListBean.
            List<ErrorListBean> list = (List<ErrorListBean>) result;
            if (list != null && list.size() > 0) {
                // Example: a page-1 reply with 30 items replaces the adapter and page becomes 2.
                // The next load-more asks for page 2, and its items are appended.
                if (page == 1) {
                    mBaseAdapter.replace(list);
                } else {
                    mBaseAdapter.addAll(list);
                }
                page++;
                mViewStateController.onDataEnd(list.size());

            } else {

                // An empty page 1 clears the old rows, so a search with no matches shows none. An
                // empty later page keeps the loaded rows and leaves page unchanged.
                if (page == 1) {
                    mBaseAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }
    }


    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads from page 1 with the current keyword and filters.
            page = 1;
            request();
        }
    }

    private void unregisterReceiver() {
        if (refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }


    /**
     * 搜索
     */
    public void searchData(String text) {
        // Reloads when no keyword is stored yet, or when the new text is non-null and differs.
        // With keyWord "a" and text null nothing happens. With both null, every call reloads,
        // because keyWord stays null.
        if(keyWord == null || text != null && !text.equals(keyWord)) {
            this.keyWord = text;
            reloadData();
        }
    }

    private void reloadData() {
        page = 1;
        // A search resets the filters to status 0, type 0 and the MONTH60 date range, so earlier
        // filter choices do not narrow the search.
        this.reqStatus = 0;
        this.reqAbnormalType = 0;
        this.reqDateType = SBDateType.MONTH60;

        request();
    }


    /**
     * 根据筛选条件刷新列表
     */
    public void refreshFirst(int status, int abnormalType, SBDateType dateType) {
        // The keyword is kept, so the new filters apply together with the current search text.
        this.reqStatus = status;
        this.reqAbnormalType = abnormalType;
        this.reqDateType = dateType;

        this.page = 1;
        request();
    }


    public class TaskAdapter extends BaseRecyclerViewAdapter<ErrorListBean> {

        TaskAdapter(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the row's layout attributes take
            // effect. The holder is tagged on the item view.
            View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            RVItemHolder holder = new RVItemHolder(itemView);
            itemView.setTag(holder);
            setListener(parent, holder, viewType);
            return holder;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.fragment_error_list_item;
        }

        @Override
        public void onBindViewHolder(final RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The data is read from the holder after super binds it. A null item leaves the row's
            // views as they were.
            final ErrorListBean data = (ErrorListBean) holder.getData();
            if (data == null) {
                return;
            }
            holder.setText(R.id.error_list_order_id, "运单号 " + data.number);
            holder.setText(R.id.order_place1, data.sourceStation);
            holder.setText(R.id.order_place2, data.targetStation);
            holder.setText(R.id.error_list_type, data.abnormalTypeName);
            holder.setText(R.id.error_list_state, data.abnormalStatusName);
            int resId;
            // Status 1, 2 and 3 pick their own background. Any other status falls back to the same
            // gray as status 2.
            switch (data.abnormalStatus) {
                case 1:
                    resId = R.drawable.shape_green_left_right_bottom_corners_bg;
                    break;
                case 2:
                    resId = R.drawable.shape_gray_left_right_bottom_corners_bg;
                    break;
                case 3:
                    resId = R.drawable.shape_yellow_left_right_bottom_corners_bg;
                    break;
                default:
                    resId = R.drawable.shape_gray_left_right_bottom_corners_bg;
            }
            holder.setBackgroundResource(R.id.error_list_state, resId);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the record id under the extra key "id".
                    startActivity(new Intent(getActivity(), ErrorModifyActivity.class).putExtra("id", data.id));
                }
            });
        }


        @Override
        public int getItemCount() {
            // The count comes straight from mData, so the adapter shows exactly the rows that
            // replace and addAll have stored.
            return mData.size();
        }
    }

}
