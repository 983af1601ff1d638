/*
 * Shows orders as selectable rows with a radio icon, and keeps each row's selection in the order's
 * own isSelected flag. Tapping a row flips its flag and redraws that row. doSelctAll and
 * doUnSelctAll set every flag at once, and getSelectOrderList and getUnSelectOrderList split the
 * current list by the flag. The list passed to setOrderList is held by reference, so flag changes
 * also show up in the caller's objects.
 */
package com.alsalio.nktms.app.delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.lib.xbase.entity.OrderListDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 送货订单选择列表
 */
public class DeliveryInventoryAdapter extends RecyclerView.Adapter<DeliveryInventoryAdapter.MyHolder> {

    /**
     * Starts empty so that counts and loops work before any data arrives.
     */
    private List<OrderListDetail> orderList = new ArrayList<>();
    private Context mContext;

    public DeliveryInventoryAdapter(Context context) {
        mContext = context;
    }

    public void setOrderList(List<OrderListDetail> orders){
        // A null or empty list is ignored, so this method never clears rows that are already
        // shown.
        if (orders != null && !orders.isEmpty()) {
            this.orderList = orders;
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.allocate_inventory_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final OrderListDetail order = orderList.get(position);
        // The tag lets code that holds only the row view reach its order.
        holder.itemView.setTag(order);
        holder.tvId.setText(order.number + "");
        holder.tvGoods.setText(order.cargoName);
        holder.tvNumber.setText(order.quantity + "件");
        // The icon reflects the stored flag, so a recycled row shows the right state.
        int resId = order.isSelected ? R.mipmap.rb_selected_small : R.mipmap.rb_unselected_small;
        holder.ivIcon.setImageResource(resId);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip is written to the order itself, and then only this row is rebound.
                order.isSelected = !order.isSelected;
                notifyItemChanged(position);
            }
        });
    }

    public void doSelctAll() {
        int count = getItemCount();
        // Sets the flag on each held order and redraws every row; doUnSelctAll does the same with
        // false.
        for (int i = 0; i < count; i ++) {
            orderList.get(i).isSelected = true;
        }
        notifyDataSetChanged();
    }

    public void doUnSelctAll() {
        int count = getItemCount();
        for (int i = 0; i < count; i ++) {
            orderList.get(i).isSelected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the orders whose flag is false, skipping null entries; the list is
     * new, but the orders in it are the held ones.
     */
    public List<OrderListDetail> getUnSelectOrderList() {
        List<OrderListDetail> orderListDetailList = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i ++) {
            OrderListDetail order = orderList.get(i);
            if (order != null) {
                if (!order.isSelected) {
                    orderListDetailList.add(order);
                }
            }
        }
        return orderListDetailList;
    }

    public OrderListDetail getItem(int position) {
        return orderList.get(position);
    }

    /**
     * Counterpart of getUnSelectOrderList for flags that are true; together the two cover every
     * non-null order exactly once.
     */
    public List<OrderListDetail> getSelectOrderList() {
        List<OrderListDetail> orderListDetailList = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i ++) {
            OrderListDetail order = orderList.get(i);
            if (order != null) {
                if (order.isSelected) {
                    orderListDetailList.add(order);
                }
            }
        }
        return orderListDetailList;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvId;
        TextView tvGoods;
        TextView tvNumber;
        ImageView ivIcon;

        public MyHolder(View itemView) {
            super(itemView);
            tvId = (TextView) itemView.findViewById(R.id.allot_order_num);
            tvGoods = (TextView) itemView.findViewById(R.id.allot_order_name);
            tvNumber = (TextView) itemView.findViewById(R.id.allot_order_piece);
            ivIcon = (ImageView) itemView.findViewById(R.id.item_selector_icon);
        }
    }

}
