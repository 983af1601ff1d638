package com.alsalio.nktms.app.make.activity.order_details;

import android.view.View;

import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.ui.view.dialog.LabelRepairEditDialog;

/**
 * "确定" of the label range dialog: prints labels start..end (1-based, at most the cargo's pieces);
 * a wrong range keeps the dialog open with a tip.
 */
class PrintQuantityConfirmListener implements View.OnClickListener {
    private final OrderDetailsActivity activity;
    private final LabelRepairEditDialog dialog;
    private final int quantity;

    PrintQuantityConfirmListener(OrderDetailsActivity activity, LabelRepairEditDialog dialog, int quantity) {
        this.activity = activity;
        this.dialog = dialog;
        this.quantity = quantity;
    }

    @Override
    public void onClick(View v) {
        int start = dialog.getStart();
        int end = dialog.getEnd();
        if (start < 1) {
            activity.showToast("起始件数不得小于1");
        } else if (start > end) {
            activity.showToast("请输入的正确补打件数范围");
        } else if (end > quantity) {
            activity.showToast("最大件数不得大于货物件数");
        } else {
            dialog.dismiss();
            SimpleAsynModel.doTask(278, activity, activity.orderDetail, new PrintQuantityCallback(end - start + 1, start - 1));
        }
    }
}
