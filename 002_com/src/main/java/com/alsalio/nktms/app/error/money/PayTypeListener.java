/*
 * Puts the pay type picked from a popup list into MoneyAlterActivity's expenses view. The listener
 * is built with the host activity and the list the popup shows.
 */
package com.alsalio.nktms.app.error.money;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.PayType;

import java.util.List;

/**
 * The pay type picked in MoneyAlterActivity's list.
 */
class PayTypeListener implements ItemSelectListener<PayType> {
    private final MoneyAlterActivity activity;
    private final List<PayType> payTypes;

    PayTypeListener(MoneyAlterActivity activity, List<PayType> payTypes) {
        this.activity = activity;
        this.payTypes = payTypes;
    }

    @Override
    public void onItemSelected(PayType item, View anchorView) {
        // The chosen PayType object itself is handed to the expenses view.
        activity.expensesView.setPayType(item);
    }
}
