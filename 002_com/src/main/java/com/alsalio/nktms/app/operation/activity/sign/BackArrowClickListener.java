/*
 * Sends the back arrow through SignListSearchActivity.onBackPressed rather than finish, so the
 * activity's back handling decides what closes.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * 返回：先收起联想面板，再关闭页面
 */
class BackArrowClickListener implements View.OnClickListener {
    private final SignListSearchActivity activity;

    BackArrowClickListener(SignListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
