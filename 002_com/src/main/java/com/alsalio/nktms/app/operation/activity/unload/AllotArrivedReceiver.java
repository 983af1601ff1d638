package com.alsalio.nktms.app.operation.activity.unload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshAllotArrived": an allot was arrived or unloaded elsewhere, so the list reloads.
 */
class AllotArrivedReceiver extends BroadcastReceiver {

    private final FragmentUnloadCaptrueList fragment;

    AllotArrivedReceiver(FragmentUnloadCaptrueList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.resetAndLoad();
    }
}
