/*
 * Whatever the intent carries, the receiver sets the activity's page to 1 and calls loadNextPage.
 * It holds the activity it was built with for as long as it exists.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshlist": a waybill changed, BillSearchResultActivity loads page 1 again.
 */
class RefreshReceiver extends BroadcastReceiver {
    private final BillSearchResultActivity activity;

    RefreshReceiver(BillSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.page = 1;
        activity.loadNextPage();
    }
}
