/*
 * Lists a batch's orders, each with a tap-to-toggle selection icon and an editable actual delivery
 * fee. The selection lives in each OrderListDetail's isSelected flag. A tap on one row's icon
 * recomputes allSelected and repaints the caller's select-all TextView. selectAll and
 * clearSelection set every row at once but leave allSelected and that view alone, so the caller
 * updates them, then reads getSelectedItems or getUnselectedItems.
 */
package com.alsalio.nktms.app.operation.adapter;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 批次运单（可多选、可改实际送货费，改动先记在 tempActualDeliveryFee）；选择变化时更新“全选”图标。
 */
public class OrderListAdapter extends RVUmbraAdapter<OrderListDetail> {
    private final TextView selectAllView;
    /**
     * Recomputed only by a row icon tap; setData, selectAll and clearSelection leave it unchanged,
     * so the owner keeps it in step through setAllSelected.
     */
    private boolean allSelected;

    public OrderListAdapter(Activity context, TextView selectAllView) {
        super(context);
        this.selectAllView = selectAllView;
    }

    public void setData(List<OrderListDetail> orders) {
        replace(orders);
    }

    public int getDataCount() {
        return mData.size();
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public void selectAll() {
        setSelected(true);
    }

    public void clearSelection() {
        setSelected(false);
    }

    private void setSelected(boolean selected) {
        for (OrderListDetail order : mData) {
            order.isSelected = selected;
        }
        notifyDataSetChanged();
    }

    public List<OrderListDetail> getSelectedItems() {
        return pick(true);
    }

    public List<OrderListDetail> getUnselectedItems() {
        return pick(false);
    }

    /**
     * Filters on equality with the flag, so the selected and unselected results together hold
     * every row exactly once, in list order.
     */
    private List<OrderListDetail> pick(boolean selected) {
        List<OrderListDetail> list = new ArrayList<>();
        for (OrderListDetail order : mData) {
            if (order.isSelected == selected) {
                list.add(order);
            }
        }
        return list;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_delivery_edit;
    }

    @Override
    public void onBindViewHolder(final RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final OrderListDetail order = mData.get(position);
        holder.setText(R.id.allot_order_num, String.format("运单号 %s", order.number));
        holder.setText(R.id.allot_order_name, order.cargoName);
        holder.setText(R.id.allot_order_piece, order.quantity + "件");
        holder.setText(R.id.delivery_order_fee, String.format("送货费%s元", order.deliveryFee));
        holder.setImageResource(R.id.item_selector_icon, order.isSelected ? R.mipmap.check_blue : R.mipmap.check_gray);
        holder.setOnClickListener(R.id.item_selector_icon, v -> {
            order.isSelected = !order.isSelected;
            // True only when every row is selected after this toggle; with 3 rows and 2 already
            // selected, tapping the third gives 3 == 3, true.
            allSelected = getSelectedItems().size() == mData.size();
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(
                    allSelected ? R.mipmap.check_big_blue : R.mipmap.check_big_gray, 0, 0, 0);
            // getAdapterPosition is read at click time rather than the bound position, because the
            // row may have moved since it was bound.
            notifyItemChanged(holder.getAdapterPosition());
        });

        // Uses WayBillAdapter's fee box binding, which drops the previous watcher kept in the view
        // tag before attaching one for this order.
        WayBillAdapter.bindActualFee((EditText) holder.findViewById(R.id.actual_delivery_order_fee), order);
    }
}
