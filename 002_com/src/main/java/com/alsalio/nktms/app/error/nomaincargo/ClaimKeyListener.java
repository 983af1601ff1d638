/*
 * Looks up the waybill when Enter is released in the number field.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.KeyEvent;
import android.view.View;

/**
 * 运单号输入框按回车：查询运单
 */
class ClaimKeyListener implements View.OnKeyListener {
    private final CargoClaimActivity activity;

    ClaimKeyListener(CargoClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting on key-up only means one press queries once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String orderNo = activity.orderNoEdit.getText().toString().trim();
            if (orderNo.length() > 0) {
                activity.queryOrderDetail(orderNo);
            }
            // Enter is consumed even when the field is blank, so the field does not handle the key
            // itself.
            return true;
        }
        return false;
    }
}
