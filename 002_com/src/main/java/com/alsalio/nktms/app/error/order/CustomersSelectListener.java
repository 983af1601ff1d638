package com.alsalio.nktms.app.error.order;

/**
 * A customer picked from OrderAlterActivity's customer list fills the consignor block.
 */
class CustomersSelectListener extends ConsignerSelectListener {

    CustomersSelectListener(OrderAlterActivity activity) {
        super(activity);
    }
}
