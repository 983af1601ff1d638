package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.SBDateType;

/**
 * The picked date range becomes the filter, shows in its selector and the list reloads.
 */
class DateSelectCallback implements ItemSelectListener<SBDateType> {

    private final InventoryListActivity activity;

    DateSelectCallback(InventoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SBDateType item, View anchorView) {
        activity.dateFilter = item;
        activity.timeView.setText(item.getItemTxt());
        activity.reloadList();
    }
}
