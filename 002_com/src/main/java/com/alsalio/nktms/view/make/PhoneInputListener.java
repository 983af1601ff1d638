/*
 * Relays typing in ConsignView's phone field to its OnTextChangedListener, and skips the one
 * change made by code while the view's phoneEdited flag is set.
 */
package com.alsalio.nktms.view.make;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ConsignView's phone field: text set by code is swallowed once, typed text goes to the view's
 * listener.
 */
class PhoneInputListener implements TextWatcher {
    private final ConsignView view;

    PhoneInputListener(ConsignView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // While phoneEdited is true the change came from code, so the listener is not told.
        if (!view.phoneEdited && view.textChangedListener != null) {
            view.textChangedListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.phoneEdited) {
            // Clearing the flag here swallows only that one change; the next edit is reported
            // again.
            view.phoneEdited = false;
        } else if (view.textChangedListener != null) {
            view.textChangedListener.afterTextChanged(s.toString());
        }
    }
}
