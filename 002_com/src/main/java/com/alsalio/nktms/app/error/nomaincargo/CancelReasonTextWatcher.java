/*
 * Reports each finished edit of the cancel reason to the activity, which sets the submit state
 * from the text.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 撤销原因有内容时才能提交
 */
class CancelReasonTextWatcher implements TextWatcher {
    private final CargoClaimCancleActivity activity;

    CancelReasonTextWatcher(CargoClaimCancleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The full current text goes over after every change, deletions included, so an emptied
        // field updates the state too.
        activity.updateSubmitState(s.toString());
    }
}
