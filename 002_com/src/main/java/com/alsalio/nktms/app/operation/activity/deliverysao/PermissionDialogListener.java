package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

/**
 * 确定 on the camera-denied notice closes the scan screen: it cannot scan.
 */
class PermissionDialogListener implements View.OnClickListener {

    private final BarCodeBasePhoneScanActivity activity;

    PermissionDialogListener(BarCodeBasePhoneScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionDialog.dismiss();
        activity.finish();
    }
}
