package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * FirstNameWatcher for its own driver input (request code 12292).
 */
class SecondPhoneWatcher extends FirstNameWatcher {

    SecondPhoneWatcher(MakeAllotBaseActivity activity) {
        super(activity, MakeAllotBaseActivity.REQUEST_FOR_SECONDDRIVER_PHONE);
    }
}
