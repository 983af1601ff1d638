/*
 * Calls fragment.onRefreshRequested for any broadcast it is registered for, ignoring the intent's
 * action and extras, so the filtering happens at registration.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 放货成功后（广播 refreshlistmanager）从第一页重新加载
 */
class RefreshBroadcastReceiver extends BroadcastReceiver {
    private final DeliveryManagementFragment fragment;

    RefreshBroadcastReceiver(DeliveryManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onRefreshRequested();
    }
}
