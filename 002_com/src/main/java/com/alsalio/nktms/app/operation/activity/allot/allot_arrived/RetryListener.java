package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

/**
 * Retry on the error view of the arrival list.
 */
class RetryListener extends RefreshListener {

    RetryListener(AllotSureArrivedFragment fragment) {
        super(fragment);
    }
}
