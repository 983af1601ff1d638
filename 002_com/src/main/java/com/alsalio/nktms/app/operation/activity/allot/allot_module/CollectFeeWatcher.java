package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Same as PrepaidFeeWatcher, for its own fee input.
 */
class CollectFeeWatcher extends PrepaidFeeWatcher {

    CollectFeeWatcher(MakeAllotBaseActivity activity) {
        super(activity);
    }
}
