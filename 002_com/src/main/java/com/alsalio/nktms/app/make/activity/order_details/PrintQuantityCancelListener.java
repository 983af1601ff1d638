/*
 * Handles cancel in OrderDetailsActivity's LabelRepairEditDialog by dismissing the dialog. No
 * print task is started, so the entered range is discarded.
 */
package com.alsalio.nktms.app.make.activity.order_details;

import android.view.View;

import com.alsalio.nktms.ui.view.dialog.LabelRepairEditDialog;

/**
 * "取消" of the label range dialog: closes it, prints nothing.
 */
class PrintQuantityCancelListener implements View.OnClickListener {
    private final OrderDetailsActivity activity;
    private final LabelRepairEditDialog dialog;

    PrintQuantityCancelListener(OrderDetailsActivity activity, LabelRepairEditDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
