package com.alsalio.nktms.app.netorder;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * Status menu of NetorderListActivity: shows the choice and filters the list by it.
 */
class OrderStatusListener implements ItemSelectListener<FilterOption> {
    private final NetorderListActivity activity;

    OrderStatusListener(NetorderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(FilterOption item, View anchorView) {
        activity.orderStatusTv.setText(item.text);
        activity.applyFilter(-1, item.code);
    }
}
