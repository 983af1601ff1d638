/*
 * Mixes two kinds of rows in one list. A BarcodeScanModel row gets view type 1 and the scan
 * layout; anything else gets type 0 and the plain layout. convert fills plain rows from
 * InventoryOrderDetailScanUnload, and scan rows with counts, a state label and a badge. A tap on a
 * scan row looks the number up in the capture manager's data and opens the detail only when it is
 * found.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.content.Context;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;
import com.alsalio.nktms.ui.adapter.base.MultiItemCommonAdapter;
import com.alsalio.nktms.ui.adapter.base.MultiItemTypeSupport;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * The unload screen's list: the scanned orders (scanned/total pieces and a state) first, then the
 * orders of the allot not scanned yet. A scanned order of the allot opens its scan detail.
 */
class UnloadCaptureAdapter extends MultiItemCommonAdapter<Object> {

    private final UnloadCaptureActivity activity;

    UnloadCaptureAdapter(Context context, UnloadCaptureActivity activity, List<Object> rows) {
        super(activity, rows, new MultiItemTypeSupport<Object>() {
            @Override
            public int getItemViewType(int position, Object item) {
                // Any object that is not a BarcodeScanModel gets type 0, so convert must only
                // receive the two types it handles.
                return item instanceof BarcodeScanModel ? 1 : 0;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_bar_gun_sao_layout : R.layout.item_bar_gun_sao_normal_show_layout;
            }
        });
        this.activity = activity;
    }

    void setData(List<Object> rows) {
        notifyAllList(rows);
    }

    @Override
    public void convert(ViewHolder holder, Object row, int position) {
        if (row instanceof InventoryOrderDetailScanUnload) {
            InventoryOrderDetailScanUnload order = (InventoryOrderDetailScanUnload) row;
            // Concatenating with "" turns a null field into the text null.
            holder.setText(R.id.tv_item_order_number, order.number + "");
            holder.setText(R.id.tv_item_order_cargoname, order.cargoName + "");
            holder.setText(R.id.tv_item_quantity_number, order.quantity + "");
            return;
        }
        // Every row that is not an order detail is cast to BarcodeScanModel, and any other type
        // throws ClassCastException.
        final BarcodeScanModel scan = (BarcodeScanModel) row;
        holder.setText(R.id.tv_item_order_number, scan.number);
        holder.setText(R.id.tv_item_order_cargoname, scan.cargoName);
        // Shows scanned over expected pieces, e.g. 3/5. Black means the two are equal and red
        // anything else, so 6/5 is red as well.
        holder.setText(R.id.tv_item_quantity_number, String.format("%s/%s", scan.scanTotal, scan.realTotal));
        holder.setTextColorRes(R.id.tv_item_quantity_number,
                scan.scanTotal == scan.realTotal ? R.color.ui_black_333333 : R.color.ui_red_ff6615);
        // 3 surplus, 4 wrong allot, 5 abnormal; otherwise complete or not by the counts (6: flying order).
        String state;
        // The error badge is the default; only the complete-count branch switches to the green
        // one.
        int icon = R.mipmap.biaoqian_scan_error_icon;
        if (scan.status == 3) {
            state = "多货";
        } else if (scan.status == 4) {
            state = "窜货";
        } else if (scan.status == 5) {
            state = "异常货";
        } else if (scan.scanTotal >= scan.realTotal) {
            // Status 6 reads 飞单 in both count branches, and only the badge differs: 5/5 gets the
            // green one, 2/5 the error one.
            state = scan.status == 6 ? "飞单" : "已扫完";
            icon = R.mipmap.biaoqian_lv_icon_item;
        } else {
            state = scan.status == 6 ? "飞单" : "未扫完";
        }
        holder.setText(R.id.tv_item_status_id, state);
        holder.setBackgroundRes(R.id.tv_item_status_id, icon);
        // tv_item_alter is hidden on every scan row here.
        holder.getWhichView(R.id.tv_item_alter).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs at tap time, so a scan whose number is not in the allot's orders
                // opens nothing.
                InventoryOrderDetailScanUnload order = activity.captureManager.getScanData().getOrderFromAllot(scan.number);
                if (order != null) {
                    UnloadCaptureDetailActivity.start(activity, order, scan);
                }
            }
        });
    }
}
