package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshAllotArrived" (an allot was arrived or its arrival cancelled) reloads the list.
 */
class RefreshReceiver extends BroadcastReceiver {

    private final AllotSureArrivedFragment fragment;

    RefreshReceiver(AllotSureArrivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reload();
    }
}
