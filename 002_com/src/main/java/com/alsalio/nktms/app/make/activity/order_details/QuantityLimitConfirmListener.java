package com.alsalio.nktms.app.make.activity.order_details;

import android.view.View;

import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.ui.view.dialog.EditDialog;

/**
 * "确定" of the label count dialog: prints the typed number of labels; a count of 0 keeps it open.
 */
class QuantityLimitConfirmListener implements View.OnClickListener {
    private final OrderDetailsActivity activity;
    private final EditDialog dialog;

    QuantityLimitConfirmListener(OrderDetailsActivity activity, EditDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int count = dialog.getCount();
        if (count > 0) {
            dialog.dismiss();
            SimpleAsynModel.doTask(278, activity, activity.orderDetail, new PrintQuantityCallback(count));
        }
    }
}
