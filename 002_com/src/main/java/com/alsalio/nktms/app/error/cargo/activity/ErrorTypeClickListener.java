/*
 * Click listener that opens ErrorAddActivity's dialog of parent error types.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 选择异常类型
 */
class ErrorTypeClickListener implements View.OnClickListener {
    private final ErrorAddActivity activity;

    ErrorTypeClickListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showParentTypeDialog();
    }
}
