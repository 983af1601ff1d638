package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Typing a driver's name or phone looks the drivers up (the second driver only while its rows
 * show); clearing the input drops the picked driver. Text set by the screen itself is not
 * looked up (its watch flag is off meanwhile).
 */
class FirstNameWatcher implements DropEditText.AfterTextChangedListener {

    final MakeAllotBaseActivity activity;
    private final int requestCode;

    FirstNameWatcher(MakeAllotBaseActivity activity) {
        this(activity, MakeAllotBaseActivity.REQUEST_FOR_FIRSTDRIVER_NAME);
    }

    FirstNameWatcher(MakeAllotBaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void afterTextChanged(String text) {
        boolean second = requestCode > MakeAllotBaseActivity.REQUEST_FOR_FIRSTDRIVER_PHONE;
        if (text.length() == 0) {
            if (second) {
                activity.secondDriver = null;
            } else {
                activity.firstDriver = null;
            }
            return;
        }
        boolean enabled;
        switch (requestCode) {
            case MakeAllotBaseActivity.REQUEST_FOR_FIRSTDRIVER_NAME:
                enabled = activity.firstNameWatchEnabled;
                break;
            case MakeAllotBaseActivity.REQUEST_FOR_FIRSTDRIVER_PHONE:
                enabled = activity.firstPhoneWatchEnabled;
                break;
            case MakeAllotBaseActivity.REQUEST_FOR_SECONDDRIVER_NAME:
                enabled = activity.secondNameWatchEnabled;
                break;
            default:
                enabled = activity.secondPhoneWatchEnabled;
        }
        if (enabled && (!second || activity.secondDriverInfoLayout.isShown())) {
            activity.requestDriverList(requestCode, text, requestCode % 2 == 1);
        }
    }
}
