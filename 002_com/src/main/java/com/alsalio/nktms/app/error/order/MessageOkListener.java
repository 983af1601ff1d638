/*
 * Click handler for a message dialog's confirm button. It keeps the dialog it was built with and
 * only dismisses it, leaving the activity unchanged.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.MessageDialog;

/**
 * "确定" of OrderAlterActivity's message dialog closes it.
 */
class MessageOkListener implements View.OnClickListener {
    private final OrderAlterActivity activity;
    private final MessageDialog dialog;

    MessageOkListener(OrderAlterActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
