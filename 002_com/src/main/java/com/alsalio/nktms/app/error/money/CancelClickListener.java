package com.alsalio.nktms.app.error.money;

/**
 * Cancel button of MoneyAlterAddActivity: closes the screen like the back arrow.
 */
class CancelClickListener extends BackClickListener {

    CancelClickListener(MoneyAlterAddActivity activity) {
        super(activity);
    }
}
