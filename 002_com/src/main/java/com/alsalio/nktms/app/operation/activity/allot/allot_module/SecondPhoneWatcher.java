package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * FirstNameWatcher for its own driver input (request code 12292).
 */
class SecondPhoneWatcher extends FirstNameWatcher {

    SecondPhoneWatcher(MakeAllotBaseActivity activity) {
        super(activity, 12292);
    }
}
