package com.alsalio.nktms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PluginConfig;
import com.alsalio.nktms.lib.xbase.XBaseApp;
import com.alsalio.nktms.push.PushManager;
import com.alsalio.nktms.ui.activity.LoginActivity;

/**
 * The app: XBaseApp sets up the helpers and the image loader; this adds the plug-in manager, the
 * push connection of a logged-in user, and sends the user to the login screen when the server
 * refuses the token (KICK_OFF).
 */
public class NtmsApplication extends XBaseApp {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PluginConfig.INSTANCE.getPluginManager().attachBase(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PluginConfig.INSTANCE.getPluginManager().init(this);
        if (MainConfig.getInstance().isLogin()) {
            PushManager.getInstance().connect();
        }
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // already logged out: the start's token check (SplashActivity) or an earlier refusal opened the login
                if (!MainConfig.getInstance().isLogin()) return;
                MainConfig.getInstance().logout();
                startActivity(new Intent(context, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }, new IntentFilter("com.alsalio.ntms.KICK_OFF"));
    }
}
