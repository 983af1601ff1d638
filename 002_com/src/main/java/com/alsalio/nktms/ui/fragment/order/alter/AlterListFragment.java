/*
 * Base for paged lists of alteration requests; subclasses supply the real request in requestApi
 * and the row click in itemClickIntentWhere. Every load goes through request, which allows one
 * list request in flight, shows the loading state and calls requestApi; the reply comes back
 * through onHandlerResult or onError with WHAT_LIST. Unlike a plain pager, page is raised only
 * after a non-empty reply, so it always names the next page to fetch. Pull-to-refresh, retry,
 * search, filter changes and the "refreshlistAlter" broadcast all reset page to 1 before calling
 * request.
 */
package com.alsalio.nktms.ui.fragment.order.alter;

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
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.util.Calendar;
import java.util.List;

public class AlterListFragment extends BaseFragment {

    /**
     * Set while a list request is in flight and cleared only by a WHAT_LIST result or error. Until
     * then a load-more is refused with a toast, and a reload from page 1 waits for the reply.
     */
    boolean isRequesting;
    /**
     * Records a page-1 reload asked for while a request was in flight; the next WHAT_LIST reply or
     * error is then dropped and the reload is sent instead.
     */
    private boolean reloadPending;
    private ViewStateController mViewStateController;
    /**
     * The search keyword and filters are read by the subclasses' requestApi on every page request.
     */
    public String keyWord;
    /**
     * Null until reloadData or refreshFirst sets it.
     */
    public SBDateType reqDateType;
    public int reqStatus = 0;
    /**
     * Page size for every request and for the view-state controller.
     */
    public final static int LIMIT = 30;
    public int page = 1;
    /**
     * Request code given by subclasses to their requests; replies with any other code are ignored
     * here.
     */
    public int WHAT_LIST = 1051;
    private RefreshReceiver refreshReceiver;

    private TaskAdapter mBaseAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The receiver is registered once the view exists, replacing an earlier one, and
        // unregistered in onDestroy.
        registReceiver();
    }


    private void initView(View view) {
        UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.errorlist_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.errorlist_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mBaseAdapter = new TaskAdapter(getActivity());
        recyclerView.setAdapter(mBaseAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                request();
            }
        });
        refreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more leaves page alone because a successful reply has already moved it to
                // the next page.
                request();
            }
        });

        /*常用布局*/
        View mReloadButton = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(refreshLayout, recyclerView);
        mViewStateController.init(mReloadButton, mReloadButton, (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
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

        // Example: page 3 is loading and the user pulls to refresh, which sets page to 1; the call
        // is deferred through reloadPending. Any other call made while page is above 1 is refused
        // with a toast.
        if (isRequesting) {
            if (page == 1) {
                reloadPending = true;
                return;
            }
            toastShow("正在请求中，请勿重复点击");
            return;
        }

        isRequesting = true;
        mViewStateController.onDataStart(this.page, LIMIT);
        requestApi();
    }

    /**
     * Hook for subclasses; their request must end in a WHAT_LIST result or error, since only that
     * clears isRequesting.
     */
    protected void requestApi() {
    }

    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshlistAlter");
        unregistReceiver();
        refreshReceiver = new RefreshReceiver();
        mContext.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }

    @Override
    public void onError(int requestCode, String errorMessage, AsynEventException e) {
        super.onError(requestCode, errorMessage, e);

        if (requestCode == WHAT_LIST) {
            isRequesting = false;
            // The pending reload wins over the failure, so no error state or toast is shown for
            // the abandoned request.
            if (reloadPending) {
                reloadPending = false;
                request();
                return;
            }
            mViewStateController.onDataError();
            if (errorMessage != null && errorMessage.length() > 0) {
                toastShow(errorMessage);
            }
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {

        if (what == WHAT_LIST) {
            isRequesting = false;
            // page was already reset to 1 when the reload was asked for, so this reply belongs to
            // an older request and is thrown away before it can replace or extend the list.
            if (reloadPending) {
                reloadPending = false;
                request();
                return;
            }
            // The reply is assumed to be a list of beans; a null reply is treated as empty.
            List<ErrorModifyOrderListBean> list = (List<ErrorModifyOrderListBean>) obj;

            if (list != null && list.size() > 0) {
                if (page == 1) {
                    mBaseAdapter.replace(list);
                } else {
                    mBaseAdapter.addAll(list);
                }
                // Example: page 1 returns 30 rows, the list is replaced and page becomes 2, so the
                // next load-more fetches page 2.
                page++;
                mViewStateController.onDataEnd(list.size());

            } else {
                // An empty reply leaves page unchanged, so a later load-more asks for the same
                // page again; only on page 1 are old rows cleared.
                if (page == 1) {
                    mBaseAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }

    }

    private void unregistReceiver() {
        if (refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered action reloads from page 1; if a request is in
            // flight the reload is deferred through reloadPending.
            page = 1;
            request();
        }
    }

    public void searchData(String keyWord) {
        // Reloads when no keyword was set yet, even for a null keyword, or when the new keyword is
        // non-null and differs. Example: with "A" set, "A" and null both do nothing and "B"
        // reloads.
        if (this.keyWord == null || ((keyWord != null) && !keyWord.equals(this.keyWord))) {
            this.keyWord = keyWord;
            reloadData();
        }
    }

    private void reloadData() {
        page = 1;

        // 恢复默认选项
        reqStatus = 0;
        // A new search drops the status and date filters set earlier through refreshFirst.
        reqDateType = SBDateType.MONTH60;
        request();
    }


    /**
     * Applies new filters from the host and reloads from page 1; the keyword is kept.
     */
    public void refreshFirst(int reqStatus, SBDateType reqDateType) {
        this.reqStatus = reqStatus;
        this.reqDateType = reqDateType;
        requestRefreshView();
    }

    public void requestRefreshView() {
        page = 1;
        request();
    }


    public class TaskAdapter extends BaseRecyclerViewAdapter<ErrorModifyOrderListBean> {

        TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.fragment_alter_list_item;
        }

        @Override
        public int getItemCount() {
            return this.mData.size();
        }

        @Override
        @NonNull
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(this.mContext).inflate(this.getLayoutId(viewType), parent, false);
            RVItemHolder itemHolder = new RVItemHolder(root);
            root.setTag(itemHolder);
            this.setListener(parent, itemHolder, viewType);
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            // The row bean is read from the holder, as attached by the base bind, instead of from
            // mData; without it the row is left as it was.
            final ErrorModifyOrderListBean data = (ErrorModifyOrderListBean) holder.getData();

            if (data == null) return;
            holder.setText(R.id.error_list_order_id, String.format("运单号:%s", data.orderNumber));
            holder.setText(R.id.error_list_shenqin_person, String.format("申请人:%s", data.proposerName));
            holder.setText(R.id.error_list_shenqin_time, String.format("申请时间:%s", getFormatTime(data.created)));

            // Gray is the default, used for status 3 and for any unknown status, which also gets
            // an empty label.
            int res = R.drawable.shape_gray_left_right_bottom_corners_bg;

            if (data.status == 1) {
                holder.setText(R.id.error_list_state, "未审核");
                res = R.drawable.shape_yellow_left_right_bottom_corners_bg;
            } else if (data.status == 2) {
                res = R.drawable.shape_green_left_right_bottom_corners_bg;
                holder.setText(R.id.error_list_state, "已通过");
            } else if (data.status == 3) {
                holder.setText(R.id.error_list_state, "已拒绝");
            } else {
                holder.setText(R.id.error_list_state, "");
            }

            holder.setBackgroundResource(R.id.error_list_state, res);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickIntentWhere(data);
                }
            });
        }

        /**
         * created is expected to hold epoch milliseconds as a string. If it does not parse, an
         * empty string is shown.
         */
        private String getFormatTime(String createTime) {
            Calendar c = Calendar.getInstance();
            try {
                // A null string also throws NumberFormatException from Long.parseLong, so it
                // yields an empty string too.
                c.setTimeInMillis(Long.parseLong(createTime));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "";
            }
            // The time is shown in the device time zone as month-day hour:minute with no year.
            return DateFormat.format("MM-dd HH:mm", c).toString();
        }

    }

    // 点击推进
    protected void itemClickIntentWhere(ErrorModifyOrderListBean data) {
    }

}
