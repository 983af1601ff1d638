package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * CargoView's add button: the listener offers the rows not shown yet.
 */
class ActionClickListener implements View.OnClickListener {
    private final CargoView view;

    ActionClickListener(CargoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.buttonClickListener != null) {
            view.buttonClickListener.onConfigClicked(v);
        }
    }
}
