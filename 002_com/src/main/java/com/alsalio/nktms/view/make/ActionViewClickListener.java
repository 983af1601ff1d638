package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * ExpensesView's title button: the listener offers the fee rows not shown yet.
 */
class ActionViewClickListener implements View.OnClickListener {
    private final ExpensesView view;

    ActionViewClickListener(ExpensesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.buttonClickListener != null) {
            view.buttonClickListener.onConfigClicked(v);
        }
    }
}
