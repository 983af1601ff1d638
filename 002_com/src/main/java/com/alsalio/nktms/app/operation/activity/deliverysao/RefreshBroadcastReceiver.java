package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshlistDelivery": a scan allot was saved or departed elsewhere, so the list reloads.
 */
class RefreshBroadcastReceiver extends BroadcastReceiver {

    private final FragmentAllotDeliveryScanList fragment;

    RefreshBroadcastReceiver(FragmentAllotDeliveryScanList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.resetAndReload();
    }
}
