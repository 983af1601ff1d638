package com.alsalio.nktms.app.make.activity.order_details;

import android.view.View;

import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.widget.dialog.MakeDialog;

/**
 * The ticket picked in the print choice dialog (运单 / 签收单 / 返点小票) is printed.
 */
class PrintOrderChoiceListener implements MakeDialog.IDialogSelectedListener {
    private final OrderDetailsActivity activity;

    PrintOrderChoiceListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemSelectedListener(int idx, View v) {
        activity.printTicket(AppConfig.getInstance().getTicketType(activity.printOptions.get(idx)));
        return true;
    }
}
