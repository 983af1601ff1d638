package com.alsalio.nktms.app.make.activity.order_search;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * A picked consignor fills the name field (without a new lookup) and is the one searched for.
 */
class ConsignorSelectListener implements ItemSelectListener<ConsignorItem> {
    private final BillOrderSearchActivity activity;

    ConsignorSelectListener(BillOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ConsignorItem item, View anchorView) {
        activity.skipConsignorSearch = true;
        activity.consignorId = item.id;
        activity.consignorEdit.setText(item.name);
        activity.consignorEdit.setSelection(activity.consignorEdit.length());
    }
}
