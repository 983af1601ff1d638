/*
 * Opens the settings screen by placing a MeHomeFragment into the header layout's content container
 * when the activity is created.
 */
package com.alsalio.nktms.app.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.nktms.app.main.fragment.MeHomeFragment;
import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 设置Activity
 */
public class SettingActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMeHome();
    }

    private void showMeHome() {
        MeHomeFragment fragment = new MeHomeFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment that already sits in that container.
        ft.replace(getParentLayoutId(), fragment);
        ft.commit();
    }
}
