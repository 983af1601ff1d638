/*
 * Relays typing in CargoView's name field to its OnTextChangedListener, and skips the one change
 * made by code while the view's nameSet flag is set.
 */
package com.alsalio.nktms.view.make;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * CargoView's name field: a name set by setCargoNameValue is swallowed once, typed text goes to
 * the view's listener.
 */
class NameTextWatcher implements TextWatcher {
    private final CargoView view;

    NameTextWatcher(CargoView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // While nameSet is true the change came from code, so the listener is not told.
        if (!view.nameSet && view.textChangedListener != null) {
            view.textChangedListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.nameSet) {
            // Clearing the flag here swallows only that one change; the next edit is reported
            // again.
            view.nameSet = false;
        } else if (view.textChangedListener != null) {
            view.textChangedListener.afterTextChanged(s.toString());
        }
    }
}
