/*
 * Relays typing in ArrivedView's station field to its OnTextChangedListener, and uses the view's
 * arrivedSet flag to skip one change made by code.
 */
package com.alsalio.nktms.view.make;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ArrivedView's station field: text set by setArrivedText is swallowed once, typed text goes to
 * the view's listener.
 */
class ArrivedTextWatcher implements TextWatcher {
    private final ArrivedView view;

    ArrivedTextWatcher(ArrivedView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // While arrivedSet is true the change came from code, so the listener is not told.
        if (!view.arrivedSet && view.textChangedListener != null) {
            view.textChangedListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.arrivedSet) {
            // Clearing the flag here means only that one change is swallowed; the next edit is
            // reported again.
            view.arrivedSet = false;
        } else if (view.textChangedListener != null) {
            view.textChangedListener.afterTextChanged(s.toString());
        }
    }
}
