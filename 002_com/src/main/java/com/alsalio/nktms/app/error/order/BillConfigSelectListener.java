/*
 * Receives the bill config chosen from a popup list and hands it to the order-alter screen's cargo
 * view, which adds it as an extra row; the activity and the list given at construction are both
 * kept as fields.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;

import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * The cargo row picked in OrderAlterActivity's list is added to the cargo block.
 */
class BillConfigSelectListener implements ItemSelectListener<BillConfig> {
    private final OrderAlterActivity activity;
    private final List<BillConfig> configs;

    BillConfigSelectListener(OrderAlterActivity activity, List<BillConfig> configs) {
        this.activity = activity;
        this.configs = configs;
    }

    @Override
    public void onItemSelected(BillConfig item, View anchorView) {
        activity.cargoView.addConfigItem(item);
    }
}
