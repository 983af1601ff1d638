package com.alsalio.nktms.app.operation.activity.deliverysao;

/**
 * The back arrow asks before ending the scanning, as 结束扫描 (EndScanClickListener) does.
 */
class BackClickListener extends EndScanClickListener {

    BackClickListener(BarCodeBasePhoneScanActivity activity) {
        super(activity);
    }
}
