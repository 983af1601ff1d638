/*
 * Shows delivery batches (DeliveryModel) as rows of the single item_delivery_batch layout, built
 * on BaseRecyclerViewAdapter. onCreateViewHolder inflates the layout, tags the row view with its
 * holder and passes it to setListener. onBindViewHolder runs the base bind first and only then
 * reads the row's model back from the holder to fill plate, driver, state badge, batch number,
 * time, order count and fees.
 */
package com.alsalio.nktms.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.Locale;

public class DeliveryBatchAdapter extends BaseRecyclerViewAdapter<DeliveryModel> {

    public DeliveryBatchAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        RVItemHolder holder = new RVItemHolder(view);
        view.setTag(holder);
        setListener(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The local name mData hides the inherited list that getItemCount uses; here it is the
        // model of this one row.
        DeliveryModel mData = (DeliveryModel) holder.getData();

        holder.setText(R.id.item_delivery_batch_plate, mData.plateNum);//车牌
        holder.setText(R.id.item_delivery_batch_pusher_name, String.format("%s(司机)", mData.driverName));//司机

        TextView textView = (TextView) holder.findViewById(R.id.item_delivery_batch_batch_state);
        // Only status 1 gets the green in-delivery badge; every other value, including unknown
        // ones, is shown as completed in gray.
        if (mData.status == 1) {
            //送货中
            textView.setText("送货中");
            textView.setBackgroundResource(R.drawable.shape_green_left_right_bottom_corners_bg);

        } else {
            //已完成
            textView.setText("已完成");
            textView.setBackgroundResource(R.drawable.shape_gray_left_right_bottom_corners_bg);

        }

        holder.setText(R.id.item_delivery_batch_batchid, "" + mData.allotNum);//派车单号
        holder.setText(R.id.item_delivery_batch_pusher_time, DateUtil.toTime(mData.created, "M/d HH:mm"));//发车时间
        holder.setText(R.id.item_delivery_batch_quantity, String.format(Locale.getDefault(), "%d单", mData.orderCount));//运单数量
        holder.setText(R.id.item_delivery_batch_pusher_freight, String.format("%s元", TextUtil.formatRound2(mData.deliveryFee)));//预计

        // The actual-fee view is hidden explicitly when the fee is zero or negative, because a
        // recycled holder may still show the fee of an earlier row.
        if (mData.actualDeliveryFee > 0) {
            holder.setVisible(R.id.item_delivery_batch_actual_delivery_fee, true);
            holder.setText(R.id.item_delivery_batch_actual_delivery_fee, String.format("实际 %s元", TextUtil.formatRound2(mData.actualDeliveryFee)));//实际
        } else {
            holder.setVisible(R.id.item_delivery_batch_actual_delivery_fee, false);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_delivery_batch;
    }

}
