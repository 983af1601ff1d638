package com.alsalio.nktms.app.make.activity.order_details;

import android.view.View;

import com.alsalio.nktms.ui.view.dialog.EditDialog;

/**
 * "取消" of the label count dialog shown above the print maximum: closes it, prints nothing.
 */
class QuantityLimitCancelListener implements View.OnClickListener {
    private final OrderDetailsActivity activity;
    private final EditDialog dialog;

    QuantityLimitCancelListener(OrderDetailsActivity activity, EditDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
