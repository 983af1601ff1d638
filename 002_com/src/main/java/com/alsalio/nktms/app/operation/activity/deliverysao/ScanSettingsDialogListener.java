package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.DialogInterface;

/**
 * 确定 on the "turn on key scanning" notice only closes it.
 */
class ScanSettingsDialogListener implements DialogInterface.OnClickListener {

    ScanSettingsDialogListener(BarLoadingBaseActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
