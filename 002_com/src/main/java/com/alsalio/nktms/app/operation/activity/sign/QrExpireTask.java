/*
 * Runnable that shows the refresh layer over the QR code and hides the success text, but only
 * while the activity's paid flag is still false.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * 二维码三分钟后失效：未支付时盖上刷新提示
 */
class QrExpireTask implements Runnable {
    private final SignZhifuQRCodeActivity activity;

    QrExpireTask(SignZhifuQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once payment is recorded, the views are left as they are.
        if (!activity.paid) {
            activity.refreshLayout.setVisibility(View.VISIBLE);
            activity.qrLayout.setVisibility(View.VISIBLE);
            activity.successText.setVisibility(View.GONE);
        }
    }
}
