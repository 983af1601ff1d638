/*
 * Click handler that asks the order-alter activity to save the customer typed into the consignee
 * block, passing that block's view to the shared save method.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;

/**
 * "保存客户" of OrderAlterActivity's consignee saves the typed customer.
 */
class ConsigneeSaveListener implements View.OnClickListener {
    private final OrderAlterActivity activity;

    ConsigneeSaveListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveConsign(activity.consigneeView);
    }
}
