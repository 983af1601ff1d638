package com.alsalio.nktms.app.operation.activity.unload;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the waybill number input handles the typed number like a scan (a piece number 0 is
 * refused) and empties the input.
 */
class OrderNoKeyListener implements View.OnKeyListener {

    private final UnloadCaptureActivity activity;

    OrderNoKeyListener(UnloadCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        String number = activity.orderNoEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(number)) {
            activity.captureManager.handleOrderScan(number, true);
            activity.orderNoEdit.setText("");
        }
        return true;
    }
}
