/*
 * Fills the cargo view's unit field with the price unit picked from the popup.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.MakeUnit;

import java.util.List;

/**
 * The price unit picked in OrderAlterActivity, e.g. "元 / 件".
 */
class UnitSelectListener implements ItemSelectListener<MakeUnit> {
    private final OrderAlterActivity activity;
    private final List<MakeUnit> units;

    UnitSelectListener(OrderAlterActivity activity, List<MakeUnit> units) {
        this.activity = activity;
        this.units = units;
    }

    @Override
    public void onItemSelected(MakeUnit item, View anchorView) {
        // The label is built as a per-unit price; for example, an item text of 件 gives "元 / 件".
        // The unit's status is passed alongside the label.
        activity.cargoView.setUnitValue(String.format("元 / %s", item.getItemTxt()), item.getStatus());
    }
}
