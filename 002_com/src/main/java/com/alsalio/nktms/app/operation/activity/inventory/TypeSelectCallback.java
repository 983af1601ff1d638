package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryType;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The picked inventory type becomes the filter, shows in its selector and the list reloads.
 */
class TypeSelectCallback implements ItemSelectListener<InventoryType> {

    private final InventoryListActivity activity;

    TypeSelectCallback(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(InventoryType item, View anchorView) {
        activity.typeFilter = item;
        activity.startStationView.setText(item.getItemTxt());
        activity.reloadList();
    }
}
