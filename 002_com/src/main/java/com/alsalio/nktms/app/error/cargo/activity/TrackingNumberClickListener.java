/*
 * Click listener that opens the order details screen for the waybill shown in ErrorAddActivity.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 点运单号看运单详情
 */
class TrackingNumberClickListener implements View.OnClickListener {
    private final ErrorAddActivity activity;

    TrackingNumberClickListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // orderDetail and its order must be set before a click, or this line throws
        // NullPointerException.
        IntentUtil.redirectActivity(activity, OrderDetailsActivity.class, "ordernumber", activity.orderDetail.order.number);
    }
}
