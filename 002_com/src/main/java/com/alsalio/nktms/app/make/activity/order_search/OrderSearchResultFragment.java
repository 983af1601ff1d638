/*
 * Loads bills for a text keyword into a swipe-refresh list in pages of 20, with a state view for
 * loading, empty and error states. search stores a new keyword, resets page to 1 and calls
 * loadData, which marks the load as started and sends the request under requestCode. Results with
 * that code replace the list on page 1 or append on later pages, and page advances only when rows
 * arrive. Errors with that code switch the controller to its error state and show any message.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.make.api.OrderApi;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.List;

public class OrderSearchResultFragment extends BaseFragment {

    private ViewStateController loadHelper;

    private ResultAdapter adapter;

    private String keyword;

    /**
     * Next page to ask for; search resets it and only a non-empty result advances it.
     */
    int page = 1;

    /**
     * onHandlerResult and onError act only on events carrying this code.
     */
    int requestCode = 1031;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_order_search_result,
                container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ResultAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ResultItemClickListener(this));
        refreshLayout.setOnRefreshListener(new ResultRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new ResultLoadMoreListener(this));
        View stateView = view.findViewById(R.id.state_view);
        loadHelper = new ViewStateController(refreshLayout, recyclerView);
        loadHelper.init(
                stateView,
                stateView,
                (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        loadHelper.setRetryOnclick(new ResultRetryListener(this));
        loadHelper.setEmptyStateText("暂时没有数据");
    }

    public void search(String keyword) {
        // A reload happens only when no keyword is stored yet or when a non-null keyword differs.
        // For example, "a" followed by "a" loads once, and null after "a" loads nothing, but null
        // followed by null loads twice because the stored keyword stays null.
        if (this.keyword == null || (keyword != null && !keyword.equals(this.keyword))) {
            this.keyword = keyword;
            page = 1;
            loadData();
        }
    }

    final void loadData() {
        Log.e("", "reloadData");
        // The same 20 is passed as the page size to the request below.
        loadHelper.onDataStart(page, 20);
        OrderApi.getInstance().searchBills(
                keyword,
                page,
                20,
                this,
                requestCode);
    }

    @Override
    public void onHandlerResult(int eventCode, Object data) {
        if (eventCode == requestCode) {
            List list = (List) data;
            // A null result is handled like an empty one: page 1 clears the list and loading ends
            // with 0.
            if (list != null && list.size() > 0) {
                if (page == 1) {
                    adapter.replaceItems(list);
                }
                else {
                    adapter.addItems(list);
                }
                page++;
                loadHelper.onDataEnd(list.size());
            }
            else {
                if (page == 1) {
                    adapter.clear();
                }
                loadHelper.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int eventCode, String error, AsynEventException exception) {
        super.onError(eventCode, error, exception);
        if (eventCode == requestCode) {
            loadHelper.onDataError();
            if (error != null && error.length() > 0) {
                showToast(error);
            }
        }
    }
}
