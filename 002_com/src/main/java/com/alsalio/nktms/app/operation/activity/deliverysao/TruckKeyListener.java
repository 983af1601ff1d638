/*
 * Closes the plate input's suggestion popup when Enter is pressed.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.KeyEvent;
import android.view.View;


/**
 * Enter in the plate input closes its suggestions.
 */
class TruckKeyListener implements View.OnKeyListener {

    private final AllocateScanSearchActivity activity;

    TruckKeyListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down Enter is consumed with true. Key-up and every other key return false and
        // reach the view's default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.carView.hidePopup();
            return true;
        }
        return false;
    }
}
