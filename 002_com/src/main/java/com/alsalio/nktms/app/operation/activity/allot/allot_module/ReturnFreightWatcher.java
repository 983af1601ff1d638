package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Same as PrepaidFeeWatcher, for its own fee input.
 */
class ReturnFreightWatcher extends PrepaidFeeWatcher {

    ReturnFreightWatcher(MakeAllotBaseActivity activity) {
        super(activity);
    }
}
