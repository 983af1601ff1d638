/*
 * RecyclerView adapter for the pending sign list that adds one footer row after the orders. It
 * tracks selection in a SparseArray shared with its owner and keyed by row position. A row click
 * toggles that position, calls onSelectionChanged so the owner can refresh its buttons, and then
 * rebinds the row. SearchResultAdapter reuses it with another map and another onSelectionChanged.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 待签收运单列表，末尾多一行底部留白；点一行即选中 / 取消选中（键为行号）
 */
class SignListAdapter extends RVUmbraAdapter<OrderListDetail> {
    /**
     * View type of the footer row; it only has to differ from 0, the type of data rows.
     */
    private static final int TYPE_FOOTER = 3;
    /**
     * Holds the owner's map itself, so selections made here are visible to the owner and last
     * across rebinds.
     */
    private final SparseArray<OrderListDetail> selected;
    /**
     * Only the fragment constructor sets this; the map-only constructor leaves it null.
     */
    private SignListFragment fragment;
    /**
     * Month and day print without leading zeros, and hours and minutes print as two digits in
     * 24-hour form.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

    SignListAdapter(SignListFragment fragment, Context context) {
        this(fragment.selectedOrders, context);
        this.fragment = fragment;
    }

    SignListAdapter(SparseArray<OrderListDetail> selected, Context context) {
        super(context);
        this.selected = selected;
    }

    /**
     * Runs after each row toggle and needs fragment to be set, so callers built without a fragment
     * must override it.
     */
    void onSelectionChanged() {
        fragment.activity.updateButtons();
    }

    void setItems(List<OrderListDetail> items) {
        replace(items);
    }

    void addItems(List<OrderListDetail> items) {
        addAll(items);
    }

    void clearItems() {
        clear();
    }

    /**
     * reset and refresh both only redraw all rows, and neither clears the selection map.
     */
    void reset() {
        notifyDataSetChanged();
    }

    void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Includes the footer, so it is one more than the number of orders.
     */
    int getTotalCount() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer: 10 orders give 11 items, and an empty list still shows the
        // footer.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last order is the footer; with 10 orders that is
        // position 10.
        return position == mData.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_list_bottom, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sign_list;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, final int index) {
        // The footer has no data to bind and gets no click handler.
        if (index == mData.size()) {
            return;
        }
        super.onBindViewHolder(holder, index);
        final OrderListDetail data = mData.get(index);
        holder.setText(R.id.order_id, String.format("运单号 %s", data.number));
        // A null created value would fail when unboxed for new Date, so it shows as blank instead.
        holder.setText(R.id.order_time, data.created == null ? "" : format.format(new Date(data.created)));
        holder.setText(R.id.order_place1, data.sourceStationName);
        holder.setText(R.id.order_place2, data.targetStationName);
        holder.setText(R.id.order_contect1, data.consignerName);
        holder.setText(R.id.order_contect2, data.consigneeName);
        holder.setText(R.id.order_item_name, data.cargoName);
        holder.setText(R.id.order_item_num, String.format("%s件", data.quantity));
        holder.setImageResource(R.id.selected_view, selected.get(index) != null ? R.mipmap.check_blue : R.mipmap.check_gray);
        // Toggles this position in the shared map, tells the owner, then rebinds only this row so
        // its check icon updates.
        holder.itemView.setOnClickListener(v -> {
            if (selected.get(index) != null) {
                selected.remove(index);
            } else {
                selected.put(index, data);
            }
            onSelectionChanged();
            notifyItemChanged(index);
        });
    }
}
