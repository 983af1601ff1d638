package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Marks the note row while its input has focus.
 */
class NoteFocusListener extends FeeFocusListener {

    NoteFocusListener(MakeAllotBaseActivity activity) {
        super(activity, activity.noteLayout);
    }
}
