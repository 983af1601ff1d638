/*
 * After each edit of ExpensesView's delivery fee field, passes the view's getDeliveryFee value,
 * not the raw text, to its input listener.
 */
package com.alsalio.nktms.view.make;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The delivery fee typed into ExpensesView goes to the view's input listener.
 */
class DeliveryTextListener implements TextWatcher {
    private final ExpensesView view;

    DeliveryTextListener(ExpensesView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No flag is checked, so text set by code is reported just like typed text; without a
        // listener nothing happens.
        if (view.inputChangedListener != null) {
            view.inputChangedListener.onDeliveryFeeChanged(view.getDeliveryFee());
        }
    }
}
