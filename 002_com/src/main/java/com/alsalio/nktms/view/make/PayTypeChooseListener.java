package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * ExpensesView's pay type chooser: the listener offers the pay types.
 */
class PayTypeChooseListener implements View.OnClickListener {
    private final ExpensesView view;

    PayTypeChooseListener(ExpensesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.buttonClickListener != null) {
            view.buttonClickListener.onPayTypeClicked(v);
        }
    }
}
