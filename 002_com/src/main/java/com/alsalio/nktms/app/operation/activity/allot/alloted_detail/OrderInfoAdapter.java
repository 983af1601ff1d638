/*
 * Binds each InventoryOrderDetail of the allot detail to one list row, using fixed view ids in the
 * given layout.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * The waybills of the allot detail: number, destination, pieces and consignee.
 */
class OrderInfoAdapter extends CommonAdapter<InventoryOrderDetail> {

    OrderInfoAdapter(DetailAllotInfoFragment fragment, Context context, int layoutId, List<InventoryOrderDetail> orders) {
        super(context, layoutId, orders);
    }

    /**
     * Exposes the base adapter's setOnItemClickListener, so the fragment can attach
     * OrderItemClickListener.
     */
    public void setItemClickListener(OnItemClickListener<InventoryOrderDetail> listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public void convert(ViewHolder holder, InventoryOrderDetail order, int position) {
        // Only the first row shows the top background view, and every later row hides it.
        holder.setVisible(R.id.view_top_bg_id, position == 0);
        // The waybill number is prefixed by 运单号 and a space.
        holder.setText(R.id.allot_order_num, String.format("运单号 %s", order.number));
        holder.setText(R.id.allot_order_name, order.targetStation);
        // The quantity is joined to 件 as a string, so a quantity of 3 shows as "3件".
        holder.setText(R.id.allot_order_piece, order.quantity + "件");
        holder.setText(R.id.allot_name_shouhuoren, order.consigneeName);
    }
}
