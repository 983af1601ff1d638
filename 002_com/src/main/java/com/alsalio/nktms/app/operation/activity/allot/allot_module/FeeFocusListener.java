/*
 * Highlights a form row while one of its inputs has focus. A plain view listener only highlights
 * the row, while a DropEditText listener also scrolls the row into view.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;
import android.widget.LinearLayout;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Marks the row of the focused input; a driver input is also scrolled into sight.
 */
class FeeFocusListener implements View.OnFocusChangeListener, DropEditText.FocusChangeListener {

    /**
     * Left package-visible so the row-specific subclasses share the same activity.
     */
    final MakeAllotBaseActivity activity;
    private final LinearLayout row;

    FeeFocusListener(MakeAllotBaseActivity activity, LinearLayout row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.highlightLayout(hasFocus, row);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // The row itself is scrolled into view, not the input.
        activity.highlightLayout(hasFocus, row);
        activity.scrollToView(hasFocus, row);
    }
}
