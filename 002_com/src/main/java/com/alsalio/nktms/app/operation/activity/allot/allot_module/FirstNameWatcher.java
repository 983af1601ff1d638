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
        this(activity, 12289);
    }

    FirstNameWatcher(MakeAllotBaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void afterTextChanged(String text) {
        boolean second = requestCode > 12290;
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
            case 12289:
                enabled = activity.firstNameWatchEnabled;
                break;
            case 12290:
                enabled = activity.firstPhoneWatchEnabled;
                break;
            case 12291:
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
