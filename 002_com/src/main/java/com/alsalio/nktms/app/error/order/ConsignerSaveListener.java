/*
 * Click handler that passes the consignor block's view to the activity's shared save method; the
 * consignee side does the same with its own view.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;

/**
 * "保存客户" of OrderAlterActivity's consignor saves the typed customer.
 */
class ConsignerSaveListener implements View.OnClickListener {
    private final OrderAlterActivity activity;

    ConsignerSaveListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveConsign(activity.consignerView);
    }
}
