/*
 * Handles focus on the plate input of the allot form: it highlights the plate row, scrolls the
 * input into view, and lists trucks when the input gains focus while empty.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Focus on the empty plate input lists the trucks of the station.
 */
class CarFocusListener implements DropEditText.FocusChangeListener {

    private final MakeAllotBaseActivity activity;

    CarFocusListener(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.highlightLayout(hasFocus, activity.carNumberLayout);
        activity.scrollToView(hasFocus, activity.carInput);
        // CarItemClickListener clears ignoreStationChange while it writes a picked truck's plate,
        // so a focus change during that write starts no truck request.
        if (hasFocus && activity.carInput.length() == 0 && activity.ignoreStationChange) {
            activity.requestCarList("");
        }
    }
}
