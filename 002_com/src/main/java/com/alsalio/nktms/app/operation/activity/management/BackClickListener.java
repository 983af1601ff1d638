/*
 * Sends the back click through Activity.onBackPressed rather than finish, so any back-key override
 * on the page runs for this button as well.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.app.Activity;
import android.view.View;

/**
 * 返回：交给页面的返回处理（先收起联想面板）
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
