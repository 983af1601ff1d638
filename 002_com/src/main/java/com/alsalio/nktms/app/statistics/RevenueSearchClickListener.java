/*
 * Opens CollectSearchActivity from RevenueCollectActivity with startActivityForResult, so the
 * chosen query comes back through RevenueCollectActivity's activity-result callback with request
 * code 16.
 */
package com.alsalio.nktms.app.statistics;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏搜索：打开查询页，结果以请求码 16 返回
 */
class RevenueSearchClickListener implements View.OnClickListener {
    private final RevenueCollectActivity activity;

    RevenueSearchClickListener(RevenueCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, CollectSearchActivity.class), 16);
    }
}
