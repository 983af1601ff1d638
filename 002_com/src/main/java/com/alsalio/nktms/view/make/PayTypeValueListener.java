package com.alsalio.nktms.view.make;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A new pay type in ExpensesView tells the receipt listener (not while the view resets).
 */
class PayTypeValueListener implements TextWatcher {
    private final ExpensesView view;

    PayTypeValueListener(ExpensesView view) {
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
        if (!view.resetting && view.receiptCountChangedListener != null) {
            view.receiptCountChangedListener.onReceiptCountChanged();
        }
    }
}
