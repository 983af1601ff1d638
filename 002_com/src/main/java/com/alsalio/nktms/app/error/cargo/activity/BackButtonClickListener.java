/*
 * Routes the on-screen back button through onBackPressed, so it behaves like the system back key.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 返回：先收起联想面板，再退出
 */
class BackButtonClickListener implements View.OnClickListener {
    private final ErrorSearchActivity activity;

    BackButtonClickListener(ErrorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
