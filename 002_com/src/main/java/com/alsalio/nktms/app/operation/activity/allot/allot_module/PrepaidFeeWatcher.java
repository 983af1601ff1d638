/*
 * Recomputes the total freight each time a fee input's text changes. Only the after-change
 * callback does any work.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed fee sums the three fees into the total freight again.
 */
class PrepaidFeeWatcher implements TextWatcher {

    private final MakeAllotBaseActivity activity;

    PrepaidFeeWatcher(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Not needed: the total is computed from the final text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateTotalFreight();
    }
}
