package com.alsalio.nktms.app.netorder;

import android.view.View;

/**
 * The waybill number in NetorderDetailActivity: opens that waybill's detail.
 */
class OpenOrderDetailsListener implements View.OnClickListener {
    private final NetorderDetailActivity activity;

    OpenOrderDetailsListener(NetorderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOrderDetails();
    }
}
