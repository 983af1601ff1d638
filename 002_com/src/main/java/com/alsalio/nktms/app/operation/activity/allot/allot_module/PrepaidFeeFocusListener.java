package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Marks the prepaidFee row while its input has focus.
 */
class PrepaidFeeFocusListener extends FeeFocusListener {

    PrepaidFeeFocusListener(MakeAllotBaseActivity activity) {
        super(activity, activity.prepaidFeeLayout);
    }
}
