/*
 * Closes an input's drop-down on Enter and consumes that key press; every other key goes on to the
 * input as usual.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.KeyEvent;
import android.view.View;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Enter in a drop-down input only closes its list.
 */
class CarKeyListener implements View.OnKeyListener {

    private final DropEditText input;

    /**
     * Binds to the plate input of the search screen.
     */
    CarKeyListener(AllotListHighGradeSearchActivity activity) {
        this(activity.carInput);
    }

    CarKeyListener(DropEditText input) {
        this.input = input;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is consumed (true). Its key-up and all other keys return
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            input.hidePopup();
            return true;
        }
        return false;
    }
}
