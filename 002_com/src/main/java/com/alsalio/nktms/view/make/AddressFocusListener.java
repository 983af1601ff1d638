package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * A field of ConsignView that gains focus tells the view's focus listener.
 */
class AddressFocusListener implements View.OnFocusChangeListener {
    final ConsignView view;

    AddressFocusListener(ConsignView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && view.focusChangedListener != null) {
            view.focusChangedListener.onFocusChanged();
        }
    }
}
