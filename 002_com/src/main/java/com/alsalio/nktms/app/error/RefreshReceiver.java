/*
 * A receiver the fragment holds. Any intent it receives, whatever its action or extras, makes the
 * list reload from page 1.
 */
package com.alsalio.nktms.app.error;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshlistAlter": an alteration was saved, AlterListFragment loads page 1 again.
 */
class RefreshReceiver extends BroadcastReceiver {
    private final AlterListFragment fragment;

    RefreshReceiver(AlterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reloadFirstPage();
    }
}
