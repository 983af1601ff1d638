/*
 * Forwards a tap on CargoView's pack field to onPackTypeClick of the view's button listener; with
 * no listener set, the tap does nothing.
 */
package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * CargoView's pack field: the listener offers the packs.
 */
class ChooseClickListener implements View.OnClickListener {
    private final CargoView view;

    ChooseClickListener(CargoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.buttonClickListener != null) {
            view.buttonClickListener.onPackTypeClick(v);
        }
    }
}
