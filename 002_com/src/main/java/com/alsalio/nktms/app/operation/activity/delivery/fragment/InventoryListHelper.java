/*
 * Drives a multi-select list of stock orders. Pages are requested through the fragment and come
 * back through onDataLoaded; orders already in the batch are filtered out both on load and when
 * appendOrders adds more. Selection is kept on each OrderListDetail's isSelected flag, so row
 * taps, selectAll and getSelected all read and write the same items. After each change of rows or
 * selection the fragment gets the selected count and the select-all state. mPage holds the page
 * last requested and decides whether a result replaces the list or extends it.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.RecyclerListHelper;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.normandie.bridge.callback.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存列表（可多选）：分页请求交给 fragment 的 requestPage（结果以 4097 回到 fragment 再转给这里），
 * 已在批次里的运单不再列出。
 */
class InventoryListHelper extends RecyclerListHelper {
    private final InventoryFragment fragment;
    private final AsyncCallback callback;
    private UISwipeRefreshLayout refreshLayout;
    /**
     * Starts empty, so isExisting works before setExistingOrders is called.
     */
    private List<DeliveryOrderInfo> existingOrders = new ArrayList<>();
    private final RVUmbraAdapter<OrderListDetail> adapter;

    InventoryListHelper(InventoryFragment fragment, AsyncCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        // Rows use the delivery edit layout with the actual fee hidden; a tap toggles the row only
        // while the fragment allows selection.
        adapter = new RVUmbraAdapter<OrderListDetail>(fragment.getActivity()) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_delivery_edit;
            }

            @Override
            public void onBindViewHolder(RVItemHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                final OrderListDetail item = mData.get(position);
                holder.setText(R.id.allot_order_num, String.format("运单号 %s", item.number));
                holder.setText(R.id.allot_order_name, item.cargoName);
                holder.setText(R.id.delivery_order_fee, String.format("送货费%s元", item.deliveryFee));
                holder.setText(R.id.allot_order_piece, item.quantity + "件");
                holder.setVisible(R.id.actual_delivery_order_fee, false);
                holder.setImageResource(R.id.item_selector_icon, item.isSelected ? R.mipmap.check_blue : R.mipmap.check_gray);
                // The item is captured when the row is bound, but the position is read at tap
                // time, since rows can move after filtering or replacing.
                holder.itemView.setOnClickListener(v -> {
                    if (InventoryListHelper.this.fragment.canSelect()) {
                        item.isSelected = !item.isSelected;
                        notifyItemChanged(holder.getAdapterPosition());
                        onSelectionChanged();
                    }
                });
            }
        };
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
        refreshLayout = (UISwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.swipe_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        // Pull-down starts again at page one; pull-up asks for the page after mPage, e.g. 2 after
        // the first load.
        refreshLayout.setOnRefreshListener(() -> loadPage(1));
        refreshLayout.setOnLoadMoreListener(() -> loadPage(mPage + 1));
    }

    void loadPage(int page) {
        // Stored before the request, so onLoading and onDataLoaded can tell whether this is the
        // first page.
        mPage = page;
        fragment.requestPage(4097, callback, page);
    }

    /** The list passed in stays shared: orders appended later land in it too. */
    void setExistingOrders(List<DeliveryOrderInfo> orders) {
        existingOrders = orders;
    }

    /**
     * Adds the new batch orders and drops their rows from the list; e.g. if order 7 is listed and
     * then appended, its row disappears and the counts are recomputed.
     */
    void appendOrders(List<DeliveryOrderInfo> orders) {
        existingOrders.addAll(orders);
        List<OrderListDetail> left = new ArrayList<>();
        for (OrderListDetail item : adapter.getData()) {
            if (!isExisting(item)) {
                left.add(item);
            }
        }
        adapter.replace(left);
        onSelectionChanged();
    }

    /**
     * Linear scan of the existing orders for each row checked.
     */
    private boolean isExisting(OrderListDetail item) {
        for (DeliveryOrderInfo info : existingOrders) {
            if (info.orderId == item.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null result is treated as an empty page, so the spinners still stop and the counts are
     * still updated.
     */
    void onDataLoaded(int what, List<OrderListDetail> result) {
        stopRefreshing();
        List<OrderListDetail> items = new ArrayList<>();
        if (result != null) {
            for (OrderListDetail item : result) {
                if (!isExisting(item)) {
                    // New rows take the current select-all state, so loading more after 全选 keeps
                    // every row selected.
                    item.isSelected = fragment.allSelected;
                    items.add(item);
                }
            }
        }
        // Page one replaces the rows and later pages append; e.g. a refresh with mPage 1 clears
        // the old rows.
        if (mPage == 1) {
            adapter.replace(items);
        } else {
            adapter.addAll(items);
        }
        onSelectionChanged();
    }

    List<OrderListDetail> getSelected() {
        List<OrderListDetail> selected = new ArrayList<>();
        for (OrderListDetail item : adapter.getData()) {
            if (item.isSelected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Marks every loaded row, redraws them all and reports the count; the select-all icon is left
     * to the caller.
     */
    void selectAll(boolean selected) {
        for (OrderListDetail item : adapter.getData()) {
            item.isSelected = selected;
        }
        adapter.notifyDataSetChanged();
        fragment.updateCount(getSelected().size());
    }

    private void onSelectionChanged() {
        int count = getSelected().size();
        fragment.updateCount(count);
        // The icon lights only for a non-empty list with every row selected; e.g. 3 of 3 lights
        // it, but 0 of 0 does not.
        fragment.updateSelectAllIcon(count > 0 && count == adapter.getItemCount());
    }

    void onError(int what, String msg, AsynEventException e) {
        stopRefreshing();
        // A toast appears only when there is a message and the view is still bound.
        if (msg != null && msg.length() > 0 && mRoot != null) {
            Toast.makeText(mRoot.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    void onLoading(int what) {
        // Only page one shows the pull-down spinner; later pages use the load-more indicator.
        if (refreshLayout != null && mPage == 1) {
            refreshLayout.setRefreshing(true);
        }
    }

    void beforeHandlerMessage(int what) {
        stopRefreshing();
    }

    /**
     * Stops both spinners, because the helper does not track which one was started.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoadingMore(false);
        }
    }
}
