/*
 * Runs the current search again when the batch-changed broadcast arrives.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 批次有变动（广播 refreshlistDeliveryBatch）时按当前关键字重新搜索
 */
class SearchResultReceiver extends BroadcastReceiver {
    private final DeliverySearchResultFragment fragment;

    SearchResultReceiver(DeliverySearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null keyword means no search has run yet, so there is nothing to refresh and the list
        // stays as it is.
        if (fragment.keyword != null) {
            fragment.search(fragment.keyword);
        }
    }
}
