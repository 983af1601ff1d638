/*
 * Closes the arrival station suggestion popup when Enter is pressed in its input.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.KeyEvent;
import android.view.View;


/**
 * Enter in the arrival station input closes its suggestions.
 */
class StationKeyListener implements View.OnKeyListener {

    private final AllocateScanSearchActivity activity;

    StationKeyListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down Enter is consumed with true. Key-up and every other key return false and
        // keep their default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.arrivedPlaceView.hidePopup();
            return true;
        }
        return false;
    }
}
