package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * FirstNameWatcher for its own driver input (request code 12290).
 */
class FirstPhoneWatcher extends FirstNameWatcher {

    FirstPhoneWatcher(MakeAllotBaseActivity activity) {
        super(activity, MakeAllotBaseActivity.REQUEST_FOR_FIRSTDRIVER_PHONE);
    }
}
