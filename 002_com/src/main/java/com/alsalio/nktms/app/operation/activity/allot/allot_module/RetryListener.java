package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Retry on the error view of the allot's waybills.
 */
class RetryListener extends ListRefreshListener {

    RetryListener(AllotAlreadyWayBillListFragment fragment) {
        super(fragment);
    }
}
