package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshlistDelivery" (an allot was made, changed or departed) reloads the allot list.
 */
class RefreshReceiver extends BroadcastReceiver {

    private final AllotDeliveryListFragment fragment;

    RefreshReceiver(AllotDeliveryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.resetAndReload();
    }
}
