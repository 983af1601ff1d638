package com.alsalio.nktms.app.error.money;

import android.view.View;

import com.alsalio.nktms.view.make.ExpensesView;

/**
 * A fee field of MoneyAlterActivity that gains focus is scrolled into view.
 */
class FocusChangedListener implements ExpensesView.FocusChangedListener {
    private final MoneyAlterActivity activity;

    FocusChangedListener(MoneyAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.scrollToView(v);
        }
    }
}
