/*
 * Binds stocktake detail rows, each pairing a waybill (orderListDetail) with its scan record
 * (barcodeScanModel). The status text and the date format come from the owning
 * FragmentInventoryDetail. A row that lacks either part is drawn blank.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelAll;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntityChild;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Rows of a stocktake's detail: waybill number, scan status, scanned/total pieces, scan time and
 * destination.
 */
class InventoryDetailAdapter extends CommonAdapter<BarcodeScanModelResponse> {

    /**
     * Supplies getStatusText and dateFormat for each row.
     */
    private final FragmentInventoryDetail fragment;

    InventoryDetailAdapter(FragmentInventoryDetail fragment, Context context, int layoutId,
                           List<BarcodeScanModelResponse> orders) {
        super(context, layoutId, orders);
        this.fragment = fragment;
    }

    void setItemListener(OnItemClickListener<BarcodeScanModelResponse> listener) {
        setOnItemClickListener(listener);
    }

    /**
     * Replaces the whole row list through notifyAllList.
     */
    void setData(List<BarcodeScanModelResponse> orders) {
        notifyAllList(orders);
    }

    @Override
    public void convert(ViewHolder holder, BarcodeScanModelResponse row, int position) {
        QueryOrderStatusEntityChild order = row.orderListDetail;
        BarcodeScanModelAll scan = row.barcodeScanModel;
        // Views are recycled, so a row missing either part clears every text and hides the station
        // views rather than keeping an earlier row's values.
        if (order == null || scan == null) {
            holder.setText(R.id.tv_order_number, "");
            holder.setText(R.id.tv_inventory_type, "");
            holder.setText(R.id.tv_quantity_id, "");
            holder.setText(R.id.tv_create_time, "");
            holder.setVisible(R.id.tv_inventory_arrived_place, false);
            holder.setVisible(R.id.iv_icon_da_id, false);
            return;
        }
        holder.setText(R.id.tv_order_number, String.format("运单号 %s", order.number));
        holder.setText(R.id.tv_inventory_type, fragment.getStatusText(scan.status));
        // Shows scanned over total pieces; scanTotal 3 with realTotal 5 reads as 3/5.
        holder.setText(R.id.tv_quantity_id, String.format("%s/%s", scan.scanTotal, scan.realTotal));
        // A scanTime of 0 shows as empty; any other value is formatted with the fragment's
        // pattern.
        holder.setText(R.id.tv_create_time, scan.scanTime == 0 ? "" : fragment.dateFormat.format(scan.scanTime));
        // A null or empty station name hides both the station text and its icon.
        boolean hasTarget = order.targetStation != null && order.targetStation.length() > 0;
        holder.setVisible(R.id.tv_inventory_arrived_place, hasTarget);
        holder.setVisible(R.id.iv_icon_da_id, hasTarget);
        if (hasTarget) {
            holder.setText(R.id.tv_inventory_arrived_place, order.targetStation);
        }
    }
}
