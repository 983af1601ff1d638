package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryStatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The picked status becomes the filter, shows in its selector and the list reloads.
 */
class StatusSelectCallback implements ItemSelectListener<InventoryStatus> {

    private final InventoryListActivity activity;

    StatusSelectCallback(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(InventoryStatus item, View anchorView) {
        activity.statusFilter = item;
        activity.statusView.setText(item.getItemTxt());
        activity.reloadList();
    }
}
