package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Marks the returnFreight row while its input has focus.
 */
class ReturnFreightFocusListener extends FeeFocusListener {

    ReturnFreightFocusListener(MakeAllotBaseActivity activity) {
        super(activity, activity.returnFreightLayout);
    }
}
