/*
 * When its broadcast arrives, the fragment reloads the list from the first page.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshNoMainCargoList"：认领、撤销、取消上报后重新加载列表
 */
class RefreshReceiver extends BroadcastReceiver {
    private final NoMainCargoListFragment fragment;

    RefreshReceiver(NoMainCargoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; any delivery triggers a full reload.
        fragment.reload();
    }
}
