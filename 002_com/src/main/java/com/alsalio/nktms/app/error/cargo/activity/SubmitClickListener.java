/*
 * Click listener that sends ErrorAddActivity's form through submit().
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 提交异常上报
 */
class SubmitClickListener implements View.OnClickListener {
    private final ErrorAddActivity activity;

    SubmitClickListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
