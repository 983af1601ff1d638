/*
 * Hands the whole current text to the activity after every edit. The activity decides from the
 * full reason, not from the changed part, and the two earlier callbacks do nothing.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The submit button of CancelSignActivity follows whether a reason has been typed.
 */
class ReasonTextWatcher implements TextWatcher {

    private final CancelSignActivity activity;

    ReasonTextWatcher(CancelSignActivity activity) {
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
        // Also runs after a programmatic setText, and the text is passed untrimmed.
        activity.updateSubmitEnabled(s.toString());
    }
}
