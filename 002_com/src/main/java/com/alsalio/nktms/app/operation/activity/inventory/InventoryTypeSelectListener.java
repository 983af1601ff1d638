package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryType;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The picked inventory type (1 机构, 2 发货, 3 到货, 4 异常 in list order) becomes the new
 * stocktake's type; only 发货库存 asks for a route.
 */
class InventoryTypeSelectListener implements ItemSelectListener<String> {

    private final InventoryAddActivity activity;

    InventoryTypeSelectListener(InventoryAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String item, View anchorView) {
        int type = InventoryType.getStringAddTypes().indexOf(item) + 1;
        activity.inventoryType = new InventoryType(type, item);
        activity.inventoryTypeText.setText(item);
        activity.updateArrivedVisibility();
    }
}
