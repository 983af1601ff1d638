/*
 * Passes the refresh click straight to SignZhifuQRCodeActivity.submitSign; this class keeps no
 * state of its own.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * 二维码失效后刷新：重新请求收款二维码
 */
class RefreshClickListener implements View.OnClickListener {
    private final SignZhifuQRCodeActivity activity;

    RefreshClickListener(SignZhifuQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitSign();
    }
}
