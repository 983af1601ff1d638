package com.alsalio.nktms.view.make;

import android.widget.CompoundButton;

/**
 * ExpensesView's "等通知放货" switch writes the phrase into the note.
 */
class WaitSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ExpensesView view;

    WaitSwitchListener(ExpensesView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.setWaitNotifyChecked(isChecked);
    }
}
