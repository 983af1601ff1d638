/*
 * Puts the status of the delivery type picked from a popup list into MoneyAlterActivity's expenses
 * view. The listener is built with the host activity and the list shown.
 */
package com.alsalio.nktms.app.error.money;

import android.view.View;

import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * The delivery type picked in MoneyAlterActivity's list.
 */
class PickTypeListener implements ItemSelectListener<PickType> {
    private final MoneyAlterActivity activity;
    private final List<PickType> pickTypes;

    PickTypeListener(MoneyAlterActivity activity, List<PickType> pickTypes) {
        this.activity = activity;
        this.pickTypes = pickTypes;
    }

    @Override
    public void onItemSelected(PickType item, View anchorView) {
        // Only the status code reaches the expenses view, not the PickType object.
        activity.expensesView.setPickStatus(item.getStatus());
    }
}
