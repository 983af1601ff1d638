/*
 * On confirm, dismisses the dialog and then calls SignZhifuQRCodeActivity.cancelPay. Dismissing
 * first removes the dialog before the cancel work starts.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.CommonDialog;

/**
 * 确认取消支付：关闭对话框并撤销交易
 */
class ConfirmCancelListener implements View.OnClickListener {
    private final SignZhifuQRCodeActivity activity;
    private final CommonDialog dialog;

    ConfirmCancelListener(SignZhifuQRCodeActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.cancelPay();
    }
}
