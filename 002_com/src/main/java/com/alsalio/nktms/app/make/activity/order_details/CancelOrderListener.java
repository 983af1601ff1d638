package com.alsalio.nktms.app.make.activity.order_details;

import android.content.DialogInterface;

import com.alsalio.nktms.module.OrderModule;

/**
 * "确定" of the cancel question: cancels the waybill on the server (answer 277).
 */
class CancelOrderListener implements DialogInterface.OnClickListener {
    private final OrderDetailsActivity activity;

    CancelOrderListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OrderModule.getInstance().cancelOrder(activity.orderDetail.order.id, activity, 277);
    }
}
