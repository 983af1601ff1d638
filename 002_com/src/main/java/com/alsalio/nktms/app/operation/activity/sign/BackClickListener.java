/*
 * Calls finish directly, which skips any onBackPressed override the page may have.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.app.Activity;
import android.view.View;

/**
 * 返回：关闭当前页面
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
