/*
 * Shows the paged list of cargo exception records, 30 per page, with pull-to-refresh, load-more
 * and retry all going through requestList. The loading flag allows only one list request at a
 * time. A refresh or filter change made during a request sets reloadPending, and the result of
 * that request is then dropped in favour of a fresh first-page load. A broadcast receiver for
 * "refreshlistError" is registered when the view is created and unregistered in onDestroy; that is
 * the action ErrorInfoFragment sends after a successful save.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;

import java.util.List;

public class ErrorListFragment extends BaseFragment {

    private ErrorListAdapter adapter;
    private ViewStateController stateHelper;
    /**
     * True from requestList until the matching result or error arrives. While it is set, load-more
     * taps are refused with a toast, and reloads are queued.
     */
    boolean loading;
    /**
     * Marks that a reload was asked for while a request was in flight, so that request's result is
     * dropped.
     */
    private boolean reloadPending;

    private RefreshReceiver refreshReceiver;

    private int statusId = 0; // 筛选条件: 异常状态
    private int typeId = 0; // 筛选条件: 异常类别
    /**
     * Next page to request. It moves forward only when a page comes back with rows.
     */
    int pageIndex = 1;
    int requestCode = 1051;

    private String keyword; // 搜索关键字
    private SBDateType dateType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        registerRefreshReceiver();
    }

    private void bindViews(View view) {
        final UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.errorlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.errorlist_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ErrorListAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new UISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets the filters and the date range and reloads from the first page.
                resetAndLoad();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests pageIndex as it stands, which is the page after the last
                // non-empty one.
                requestList();
            }
        });

        View listEmptyView = view.findViewById(R.id.state_view);
        stateHelper = new ViewStateController(swipeRefreshLayout, recyclerView);
        stateHelper.init(listEmptyView, listEmptyView,
                (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        stateHelper.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                requestList();
            }
        });
        stateHelper.setEmptyStateText("暂时没有数据");
    }

    /**
     * 请求当前页的异常列表
     */
    final void requestList() {
        // A second call while loading shows a toast instead of queuing. Only reloadFirstPage
        // queues a reload.
        if (loading) {
            toastShow("正在请求中，请勿重复点击");
            return;
        }
        loading = true;
        stateHelper.onDataStart(pageIndex, 30);
        ImageUploader.getInstance().requestErrorList(keyword, pageIndex, 30, statusId, typeId, dateType, this, requestCode);
    }

    /**
     * @param value: 输入关键字搜索, 关键字改变后, 进行筛选和刷新列表
     */
    public void setKeyword(String value) {
        // Reloads on the first call even when value is null, and afterwards only when a non-null
        // value differs from the current keyword. From "A", setting "A" or null does nothing, and
        // "B" reloads. A keyword reload also clears the filters through resetAndLoad.
        if (keyword == null || (value != null && keyword != null && !value.equals(keyword))) {
            this.keyword = value;
            resetAndLoad();
        }
    }

    /**
     * A refresh drops status and type filters to 0 and the date range to MONTH60. If a request is
     * still loading, its result is dropped and the reload starts once it returns.
     */
    void resetAndLoad() {
        // Resets to page 1 with statusId and typeId at 0 and the date range at MONTH60. The
        // keyword is kept.
        pageIndex = 1;
        statusId = 0;
        typeId = 0;
        dateType = SBDateType.MONTH60;
        reloadFirstPage();
    }

    /**
     * Either starts the page-1 request now or marks it to run once the current request ends.
     */
    private void reloadFirstPage() {
        if (loading) {
            reloadPending = true;
        } else {
            requestList();
        }
    }

    /**
     * Returns true when it has started the queued reload, so the caller drops the result it was
     * handling.
     */
    private boolean reloadIfPending() {
        if (!reloadPending) return false;
        reloadPending = false;
        requestList();
        return true;
    }

    @Override
    public void onHandlerResult(int requestCode, Object result) {
        if (requestCode == this.requestCode) {
            loading = false;
            // A result for an outdated request is dropped when a reload is pending.
            if (reloadIfPending()) return;
            List list = (List) result;
            // Page 1 replaces the adapter rows and later pages append. For example, 30 rows on
            // page 1 move pageIndex to 2, and 12 more rows are appended and move it to 3.
            if (list != null && list.size() > 0) {
                if (pageIndex == 1) {
                    adapter.setList(list);
                } else {
                    adapter.appendList(list);
                }
                pageIndex++;
                stateHelper.onDataEnd(list.size());
            } else {
                // 无结果
                if (pageIndex == 1) {
                    // An empty first page clears the old rows. An empty later page keeps them and
                    // leaves pageIndex unchanged, so the next load-more asks for the same page
                    // again.
                    adapter.clearList();
                }
                stateHelper.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int requestCode, String message, AsynEventException event) {
        super.onError(requestCode, message, event);
        if (requestCode == this.requestCode) {
            loading = false;
            // A pending reload runs instead of showing the error state.
            if (reloadIfPending()) return;
            stateHelper.onDataError();
            if (message != null && message.length() > 0) {
                toastShow(message);
            }
        }
    }

    /**
     * Filters always restart from page 1 and keep the current keyword.
     */
    public void applyFilter(int statusId, int typeId, SBDateType dateType) {
        this.statusId = statusId;
        this.typeId = typeId;
        this.dateType = dateType;

        pageIndex = 1;
        reloadFirstPage();
    }

    /**
     * Unregistering first keeps a second onViewCreated from leaving two receivers registered.
     */
    private void registerRefreshReceiver() {
        unregisterRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistError");
        refreshReceiver = new RefreshReceiver(this);
        mContext.registerReceiver(refreshReceiver, filter);
    }

    /**
     * The field is not cleared after unregistering.
     */
    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null && mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }
}
