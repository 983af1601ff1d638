/*
 * Hands the click to SignZhifuQRCodeActivity.handleBack, so this button and the back path share
 * one handler.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * 取消支付 / 支付完成后确认
 */
class CancelClickListener implements View.OnClickListener {
    private final SignZhifuQRCodeActivity activity;

    CancelClickListener(SignZhifuQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
