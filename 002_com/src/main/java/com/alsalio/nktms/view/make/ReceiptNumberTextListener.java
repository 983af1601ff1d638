package com.alsalio.nktms.view.make;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A new receipt count in ExpensesView is checked and, when positive, told to the receipt listener.
 */
class ReceiptNumberTextListener implements TextWatcher {
    private final ExpensesView view;

    ReceiptNumberTextListener(ExpensesView view) {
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
        view.checkReceiptCount();
    }
}
