/*
 * Binds DeliveryManagementEntity rows for DeliveryManagementFragment. setData replaces the rows
 * and addData appends them. Each row shows the waybill, its stations, its contacts and its cargo.
 * The release button calls back into the fragment, and a tap on the row opens the detail screen.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.content.Context;
import android.content.Intent;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.DeliveryManagementEntity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.util.List;

/**
 * 放货列表：等通知的运单可点“放货”，点一行看放货详情
 */
class DeliveryAdapter extends RVUmbraAdapter<DeliveryManagementEntity> {
    private final DeliveryManagementFragment fragment;

    DeliveryAdapter(DeliveryManagementFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    void setData(List<DeliveryManagementEntity> items) {
        replace(items);
    }

    void addData(List<DeliveryManagementEntity> items) {
        addAll(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_management_delivery_view;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Final so that the click lambdas below capture this row's entity.
        final DeliveryManagementEntity data = mData.get(position);
        // waitDelivery 1 means waiting; null counts as not waiting, which avoids unboxing a null
        // Integer.
        boolean waiting = data.waitDelivery != null && data.waitDelivery == 1;
        holder.setText(R.id.order_id, "运单号 " + data.number);
        // Status text: 1 gives 等通知, 2 gives 可放货, and null or any other value gives a single space.
        holder.setText(R.id.order_status_id, waiting ? "等通知" : data.waitDelivery != null && data.waitDelivery == 2 ? "可放货" : " ");
        holder.setText(R.id.order_place1, data.sourceStation);
        holder.setText(R.id.order_place2, data.targetStation);
        holder.setText(R.id.order_contect1, data.consignerName);
        holder.setText(R.id.order_contect2, data.consigneeName);
        holder.setText(R.id.order_item_name, data.cargoName);
        // For example, a quantity of 3 shows as "3件".
        holder.setText(R.id.order_item_num, data.quantity + "件");
        // The release button is visible only on waiting rows.
        holder.setVisible(R.id.order_bottom_text, waiting);
        // The fragment gets both id and number to open the release note screen.
        holder.setOnClickListener(R.id.order_bottom_text, v -> fragment.openInstructions(data.id, data.number));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DeliveryMangementDetailActivity.class);
            // The entity is passed whole under the "DeliveryManagementEntity" key.
            intent.putExtra("DeliveryManagementEntity", data);
            mContext.startActivity(intent);
        });
    }
}
