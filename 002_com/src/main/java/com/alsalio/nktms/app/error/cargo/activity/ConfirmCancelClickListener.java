/*
 * The cancel dialog's confirm button sends the cancel request for the shown error through
 * ImageUploader, with the activity's callback.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;

/**
 * 确认取消异常：提交取消
 */
class ConfirmCancelClickListener implements CommonDialog.OnClickListener {
    private final ErrorModifyActivity activity;

    ConfirmCancelClickListener(ErrorModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
        // Disabling the right button first stops a second tap from sending the cancel twice while
        // the request runs.
        activity.getRightButton().setEnabled(false);
        activity.showProgress("请稍候");
        ImageUploader.getInstance().cancelError(activity.errorInfo.id, activity, activity.requestCancel);
    }
}
