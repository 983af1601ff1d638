/*
 * Text watcher that asks ErrorAddActivity to recompute whether its submit button is enabled; the
 * two earlier hooks do nothing, so the check runs once per edit, on the finished text.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化后重算提交按钮状态
 */
class ErrorCountTextWatcher implements TextWatcher {
    private final ErrorAddActivity activity;

    ErrorCountTextWatcher(ErrorAddActivity activity) {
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
        // Runs after every change, so clearing the field also re-evaluates the button.
        activity.updateSubmitEnabled();
    }
}
