/*
 * Shows the stocktake screen's scanned orders as rows, using the shared scan-row layout and
 * binding from ScanItemAdapter. Count, bind and getData all read the activity's scanEntities field
 * each time instead of holding their own list, so a list the activity swaps in is picked up on the
 * next notify. Each row hides the alter control, and its order number opens DetailScanBarActivity
 * for that scan.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.deliverysao.DetailScanBarActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.ScanItemAdapter;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.List;

/**
 * The orders scanned in a stocktake (the screen's current scan list), latest first; a tap on the
 * number opens its scan detail.
 */
class InventoryScanAdapter extends CommonAdapter<BarGunSaoEntity> {

    private final InventoryBarLoadActivity activity;

    InventoryScanAdapter(InventoryBarLoadActivity activity) {
        // The superclass only gets the list present at construction; the overrides below read the
        // activity's field again on every call.
        super(activity, R.layout.item_bar_gun_sao_layout, activity.scanEntities);
        this.activity = activity;
    }

    /** The screen's scans (the list it holds now). */
    List<BarGunSaoEntity> getData() {
        return activity.scanEntities;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the screen can leave scanEntities null until scans
        // are loaded.
        return activity.scanEntities == null ? 0 : activity.scanEntities.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updatePosition(position);
        // Binds the entity at the same index of the activity's current list, not the superclass's
        // copy of the reference.
        convert(holder, activity.scanEntities.get(position), position);
    }

    @Override
    public void convert(ViewHolder holder, final BarGunSaoEntity scan, int position) {
        ScanItemAdapter.bindScanRow(holder, scan);
        holder.setVisible(R.id.tv_item_alter, false);
        holder.getWhichView(R.id.tv_item_order_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole scan entity travels as the "orderInfo" extra.
                IntentUtil.redirectActivity(activity, DetailScanBarActivity.class, "orderInfo", scan);
            }
        });
    }
}
