package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * CargoView's name field reports its focus like the view's other fields.
 */
class NameFocusListener implements View.OnFocusChangeListener {
    private final CargoView view;

    NameFocusListener(CargoView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.onFocusChange(v, hasFocus);
    }
}
