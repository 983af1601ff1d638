/*
 * Checks the claim form before calling the activity's submitClaim.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

/**
 * 提交认领：要有运单号且已查到该运单
 */
class ClaimSubmitClickListener implements View.OnClickListener {
    private final CargoClaimActivity activity;

    ClaimSubmitClickListener(CargoClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String orderNo = activity.orderNoEdit.getText().toString().trim();
        // The checks run in order: a blank number stops first, then a missing lookup. Each shows
        // its own toast and returns.
        if (orderNo.length() == 0) {
            activity.showToast("请输入运单号");
            return;
        }
        // Both the detail and its order must be present, which means the waybill lookup must have
        // returned an order.
        if (activity.orderDetail == null || activity.orderDetail.order == null) {
            activity.showToast("请先查询运单");
            return;
        }
        // The trimmed remark is sent even when it is empty.
        activity.submitClaim(activity.cargoEntity.id, activity.orderDetail, orderNo,
                activity.contentEdit.getText().toString().trim());
    }
}
