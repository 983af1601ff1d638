/*
 * Ignores the intent's action and extras: every delivery triggers the same reset and reload. It
 * keeps its fragment for as long as it stays registered.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 签收被取消后（广播 refreshlistSighOff）从第一页重新加载
 */
class RefreshReceiver extends BroadcastReceiver {
    private final SignSearchListFragment fragment;

    RefreshReceiver(SignSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.resetAndLoad();
    }
}
