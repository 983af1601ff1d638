/*
 * Passes focus changes of the batch input to AllotListHighGradeSearchActivity, which sets the
 * background of the batch row to match.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Marks the batch row while its input has focus.
 */
class BatchFocusChangeListener implements DropEditText.FocusChangeListener {

    private final AllotListHighGradeSearchActivity activity;

    BatchFocusChangeListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // Passes the focus state and the batch layout, so the activity can mark that row when
        // focus comes and unmark it when focus leaves.
        activity.setItemFocusBackground(hasFocus, activity.batchLayout);
    }
}
