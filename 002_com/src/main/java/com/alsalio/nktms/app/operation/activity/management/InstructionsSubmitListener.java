package com.alsalio.nktms.app.operation.activity.management;

import android.text.TextUtils;
import android.view.View;

/**
 * Confirm button of DeliveryInstructionsActivity: submits the release note for the waybill; a
 * blank note is refused.
 */
class InstructionsSubmitListener implements View.OnClickListener {

    private final DeliveryInstructionsActivity activity;
    private final int id;

    InstructionsSubmitListener(DeliveryInstructionsActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        String content = activity.ed_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            activity.showToast("请输入放货说明");
            return;
        }
        activity.submitDelivery(content, id);
    }
}
