package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * ExpensesView's delivery type chooser: the listener offers self pick-up or delivery.
 */
class DeliveryTypeChooseListener implements View.OnClickListener {
    private final ExpensesView view;

    DeliveryTypeChooseListener(ExpensesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.buttonClickListener != null) {
            view.buttonClickListener.onPickTypeClicked(v);
        }
    }
}
