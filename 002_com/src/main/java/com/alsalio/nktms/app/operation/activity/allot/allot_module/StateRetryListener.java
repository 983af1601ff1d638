package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Retry on the error view of the allot list.
 */
class StateRetryListener extends RefreshListener {

    StateRetryListener(AllotDeliveryListFragment fragment) {
        super(fragment);
    }
}
