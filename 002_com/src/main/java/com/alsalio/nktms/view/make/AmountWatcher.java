package com.alsalio.nktms.view.make;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any fee typed into ExpensesView recalculates the total and the real freight.
 */
class AmountWatcher implements TextWatcher {
    private final ExpensesView view;

    AmountWatcher(ExpensesView view) {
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
        view.recalculateTotal();
    }
}
