package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

/**
 * Confirmed end of scanning: the screen closes with RESULT_OK.
 */
class ConfirmEndListener implements View.OnClickListener {

    private final BarCodeBasePhoneScanActivity activity;

    ConfirmEndListener(BarCodeBasePhoneScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnResult();
    }
}
