/*
 * Broadcast receiver that reloads the error list fragment from its first page.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshlistError"：异常保存后从第一页重新加载
 */
class RefreshReceiver extends BroadcastReceiver {
    private final ErrorListFragment fragment;

    RefreshReceiver(ErrorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The page goes back to 1 before the request, so the reload replaces the list instead of
        // loading the next page.
        fragment.pageIndex = 1;
        fragment.requestList();
    }
}
