/*
 * Lists drivers by name and phone and reports taps to an OnRecyclerViewItemClickListener. The
 * adapter itself is the click listener of each row: onBindViewHolder tags the row view with its
 * DriverModel, and onClick reads that tag back. A tap therefore delivers the driver most recently
 * bound to that row.
 */
package com.alsalio.nktms.app.delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.DriverModel;

import java.util.ArrayList;
import java.util.List;

public class PusherAdapter extends RecyclerView.Adapter<PusherAdapter.MyHolder> implements View.OnClickListener {

    /**
     * May be null, in which case taps are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private List<DriverModel> driverModelList = new ArrayList<>();

    private Context mContext;

    public PusherAdapter(Context context, OnRecyclerViewItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_pusher, parent, false);
        MyHolder holder = new MyHolder(view);
        // One listener serves all rows; the driver comes from the view tag set during bind.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        DriverModel driver = driverModelList.get(position);
        holder.itemView.setTag(driver);
        // An empty name or phone clears that field's current text.
        if (!TextUtils.isEmpty(driver.name)) {
            holder.tvName.setText(driver.name);
        } else {
            holder.tvName.setText("");
        }
        if (!TextUtils.isEmpty(driver.phone)) {
            holder.tvPhone.setText(driver.phone);
        } else {
            holder.tvPhone.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return driverModelList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (DriverModel)v.getTag());
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPhone;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_choose_pusher_name);
            tvPhone = (TextView) itemView.findViewById(R.id.item_choose_pusher_phone);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, DriverModel data);
    }

    /**
     * Null or empty lists are ignored, so use clear to empty the adapter; the list is kept by
     * reference, not copied.
     */
    public void setDriverModelList(List<DriverModel> drivers){

        if(drivers != null && drivers.size() > 0) {
            this.driverModelList = drivers;
            notifyDataSetChanged();
        }

    }

    public void clear(){
        // Clears the list held here, which after setDriverModelList is the caller's own list.
        driverModelList.clear();
        notifyDataSetChanged();
    }

}
