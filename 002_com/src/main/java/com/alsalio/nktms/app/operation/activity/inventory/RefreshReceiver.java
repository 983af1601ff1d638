package com.alsalio.nktms.app.operation.activity.inventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshInventoryDetail": reloads the detail now when the fragment is shown, else when it is
 * shown next.
 */
class RefreshReceiver extends BroadcastReceiver {

    private final FragmentInventoryDetail fragment;

    RefreshReceiver(FragmentInventoryDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getUserVisibleHint()) {
            fragment.requestDetail();
        } else {
            fragment.pendingRefresh = true;
        }
    }
}
