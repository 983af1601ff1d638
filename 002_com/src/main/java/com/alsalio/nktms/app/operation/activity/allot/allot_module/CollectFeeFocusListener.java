package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Marks the collectFee row while its input has focus.
 */
class CollectFeeFocusListener extends FeeFocusListener {

    CollectFeeFocusListener(MakeAllotBaseActivity activity) {
        super(activity, activity.collectFeeLayout);
    }
}
