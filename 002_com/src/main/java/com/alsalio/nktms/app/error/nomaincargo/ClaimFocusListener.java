/*
 * Looks up the waybill when the number field loses focus.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

/**
 * 运单号输入框失去焦点：查询运单
 */
class ClaimFocusListener implements View.OnFocusChangeListener {
    private final CargoClaimActivity activity;

    ClaimFocusListener(CargoClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String orderNo = activity.orderNoEdit.getText().toString().trim();
        // A query runs only when focus leaves and the trimmed number is non-empty; gaining focus
        // or a blank field does nothing.
        if (!hasFocus && orderNo.length() > 0) {
            activity.queryOrderDetail(orderNo);
        }
    }
}
