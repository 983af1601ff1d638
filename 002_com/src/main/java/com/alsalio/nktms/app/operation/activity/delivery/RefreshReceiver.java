/*
 * Reloads the delivery batch list from its first page whenever the batch-changed broadcast
 * arrives.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 送货批次有变动（广播 refreshlistDeliveryBatch）时从第一页重新加载
 */
class RefreshReceiver extends BroadcastReceiver {
    private final DeliveryBatchActivity activity;

    RefreshReceiver(DeliveryBatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reset before requesting, so requestBatchList fetches page one and not the page after the
        // last one loaded.
        activity.pageIndex = 1;
        activity.requestBatchList();
    }
}
