package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * FirstNameWatcher for its own driver input (request code 12291).
 */
class SecondNameWatcher extends FirstNameWatcher {

    SecondNameWatcher(MakeAllotBaseActivity activity) {
        super(activity, MakeAllotBaseActivity.REQUEST_FOR_SECONDDRIVER_NAME);
    }
}
