/*
 * Forwards focus changes of the operator input to setLayoutFocused with the operator row, so the
 * row's look follows both gaining and losing focus.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;


/**
 * Focus on the operator input marks its row.
 */
class EmployeeFocusListener implements View.OnFocusChangeListener {

    private final AllocateScanSearchActivity activity;

    EmployeeFocusListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.setLayoutFocused(hasFocus, activity.operationPeopleLayout);
    }
}
