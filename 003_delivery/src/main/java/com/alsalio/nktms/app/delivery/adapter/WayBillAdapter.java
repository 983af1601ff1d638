/*
 * Read-only list of waybill orders that shows each order's number, cargo name and piece count.
 * setOrderList swaps in the caller's list and redraws; there is no selection or click handling.
 */
package com.alsalio.nktms.app.delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.lib.xbase.entity.OrderListDetail;

import java.util.ArrayList;
import java.util.List;

public class WayBillAdapter extends RecyclerView.Adapter<WayBillAdapter.MyHolder> {

    private List<OrderListDetail> orderList = new ArrayList<>();
    private Context mContext;

    public WayBillAdapter(Context context) {
        mContext = context;
    }

    public void setOrderList(List<OrderListDetail> orders) {
        // Only null is ignored, so passing an empty list clears the rows.
        if (orders != null) {
            orderList = orders;
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_batch_order, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        OrderListDetail order = orderList.get(position);
        // Concatenating with "" always produces a string, so setText never treats the number as a
        // resource id.
        holder.tvId.setText("" + order.number);
        holder.tvGoods.setText(order.cargoName);
        // The quantity is shown with the piece suffix appended.
        holder.tvNumber.setText(order.quantity + "件");
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvId;
        TextView tvGoods;
        TextView tvNumber;

        public MyHolder(View itemView) {
            super(itemView);
            tvId = (TextView) itemView.findViewById(R.id.item_batch_order_tv_id);
            tvGoods = (TextView) itemView.findViewById(R.id.item_batch_order_tv_good);
            tvNumber = (TextView) itemView.findViewById(R.id.item_batch_order_tv_number);
        }
    }
}
