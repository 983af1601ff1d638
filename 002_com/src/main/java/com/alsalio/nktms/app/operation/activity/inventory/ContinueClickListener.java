/*
 * Builds an InventoryTypeEntity from the shown stocktake's type, id and target station. It reopens
 * InventoryBarLoadActivity with that entity under the "InventoryTypeEntity" key, the same extra
 * that the list's 继续盘点 button sends.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 继续盘点: reopens the scanning screen on this stocktake, with its id, type and station.
 */
class ContinueClickListener implements View.OnClickListener {

    private final InventoryDetailActivity activity;

    ContinueClickListener(InventoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A fresh entity is made on each tap, and only these four fields are set.
        InventoryTypeEntity entity = new InventoryTypeEntity();
        entity.type = activity.info.type;
        // The stocktake's id travels as checkId.
        entity.checkId = activity.info.id;
        entity.targetStationId = activity.info.targetStationId;
        entity.targetStation = activity.info.targetStationName;
        IntentUtil.redirectActivity(activity, InventoryBarLoadActivity.class, "InventoryTypeEntity", entity);
    }
}
