package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Typing a plate searches the trucks (not when a picked truck fills the input).
 */
class CarTextChangedListener implements DropEditText.AfterTextChangedListener {

    private final AllotListHighGradeSearchActivity activity;

    CarTextChangedListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(String text) {
        if (activity.searchEnabled) {
            activity.searchFinished = false;
            activity.searchCarList(text);
        }
    }
}
