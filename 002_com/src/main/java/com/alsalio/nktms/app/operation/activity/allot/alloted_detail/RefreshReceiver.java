package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshlistDelivery" (the allot was changed elsewhere): the detail reloads when it shows again.
 */
class RefreshReceiver extends BroadcastReceiver {

    private final AllotDetailActivity activity;

    RefreshReceiver(AllotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.needReload = true;
    }
}
