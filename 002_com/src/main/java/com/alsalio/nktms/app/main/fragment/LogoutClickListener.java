/*
 * Handles a tap on MeHomeFragment's logout entry. A CommonDialog asks for confirmation, and only
 * its positive button clears the session through MainConfig and starts LoginActivity.
 */
package com.alsalio.nktms.app.main.fragment;

import android.content.Intent;
import android.view.View;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.ui.activity.LoginActivity;

/**
 * 注销: asks first, then logs out and opens the login screen on a fresh task.
 */
class LogoutClickListener implements View.OnClickListener {

    private final MeHomeFragment fragment;

    LogoutClickListener(MeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final CommonDialog dialog = new CommonDialog(fragment.getActivity(), true);
        dialog.setContentText("确认退出登录？");
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MainConfig.getInstance().logout();
                // NEW_TASK with CLEAR_TASK empties the existing back stack, so Back from the login
                // screen cannot return to the logged-in screens.
                fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        dialog.showDialog();
    }
}
