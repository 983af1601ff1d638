/*
 * Popup callback that adds the fee row picked in MoneyAlterActivity's list to its expenses view.
 */
package com.alsalio.nktms.app.error.money;

import android.view.View;

import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * The fee row picked in MoneyAlterActivity's list is added to the fee block.
 */
class BillConfigListener implements ItemSelectListener<BillConfig> {
    private final MoneyAlterActivity activity;
    private final List<BillConfig> configs;

    BillConfigListener(MoneyAlterActivity activity, List<BillConfig> configs) {
        this.activity = activity;
        this.configs = configs;
    }

    @Override
    public void onItemSelected(BillConfig item, View anchorView) {
        // The picked item is passed straight to applyConfig.
        activity.expensesView.applyConfig(item);
    }
}
