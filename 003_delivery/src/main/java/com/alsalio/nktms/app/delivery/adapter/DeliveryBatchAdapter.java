/*
 * Lists delivery batches in a RecyclerView, with one extra footer row after the last batch.
 * getItemCount adds one row, and getItemViewType marks the position equal to the data size as the
 * footer. onCreateViewHolder inflates a separate bottom layout for that row, and onBindViewHolder
 * fills in only the batch rows.
 */
package com.alsalio.nktms.app.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.DeliveryModel;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.utils.DateUtil;

public class DeliveryBatchAdapter extends BaseRecyclerViewAdapter<DeliveryModel> {

    /**
     * View type of the trailing footer row; its value only has to differ from
     * ITEM_VIEW_TYPE_NORMAL.
     */
    public static final int ITEM_MARGIN_FOOTER = 3;
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;

    public DeliveryBatchAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_delivery_batch;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows a single row.
        return mData.size() + 1;
    }

    public int getItemViewType(int position) {
        return position == mData.size() ? ITEM_MARGIN_FOOTER : ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RVItemHolder holder = null;
        switch (viewType){
            case ITEM_MARGIN_FOOTER:
                holder = new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_list_bottom, parent, false));
                break;
            case ITEM_VIEW_TYPE_NORMAL:
                final View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                holder = new RVItemHolder(view);
                // Only batch rows get the holder tag and the base-class listeners; the footer gets
                // neither.
                view.setTag(holder);
                setListener(parent,holder,viewType);
                break;
        }
        return holder;
    }




    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        // Skips the footer position, which has no model behind it.
        if (position != mData.size()){
            super.onBindViewHolder(holder, position);
            // The model is read back from the holder after the base bind.
            DeliveryModel model = (DeliveryModel) holder.getData();
            holder.setText(R.id.item_delivery_batch_plate, model.plateNum);
            holder.setText(R.id.item_delivery_batch_pusher_name, model.driverName);
            holder.setText(R.id.item_delivery_batch_pusher_phone, model.driver1Tel);
            holder.setText(R.id.item_delivery_batch_batchid,""+model.allotNum);
            // Status 1 shows the in-delivery label; every other status shows the finished label.
            holder.setText(R.id.item_delivery_batch_batch_state, model.status == 1 ? "送货中" : "已完成");
            holder.setText(R.id.item_delivery_batch_quantity, "件数：" + model.cargoCount);
            holder.setText(R.id.item_delivery_batch_pusher_freight, "￥" + model.deliveryFee);
            holder.setText(R.id.item_delivery_batch_pusher_time, "送货时间：" + DateUtil.toTime(model.created, "yyyy-MM-dd HH:mm"));

        }
    }
}
