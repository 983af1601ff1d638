/*
 * Opens DeliveryManagementSearchActivity carrying the list's current filters, so the search starts
 * from the same status and date range.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.content.Intent;
import android.view.View;

/**
 * 右上角搜索：按当前状态和时间打开放货搜索
 */
class SearchActionListener implements View.OnClickListener {
    private final DeliveryManagementActivity activity;

    SearchActionListener(DeliveryManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DeliveryManagementSearchActivity.class);
        // currentStatus must be non-null here; only its status field is sent, while the date type
        // goes whole under "DateType".
        intent.putExtra("status", activity.currentStatus.status);
        intent.putExtra("DateType", activity.currentDateType);
        activity.startActivity(intent);
    }
}
