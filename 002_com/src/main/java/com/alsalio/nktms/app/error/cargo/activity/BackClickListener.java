/*
 * Closes the search screen on click by finishing the activity, without setting any result here.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 关闭查询页
 */
class BackClickListener implements View.OnClickListener {
    private final ErrorAddSearchActivity activity;

    BackClickListener(ErrorAddSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
