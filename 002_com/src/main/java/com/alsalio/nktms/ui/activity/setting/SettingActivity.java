/*
 * Shows the "me" home screen by adding one MeHomeFragment to the container returned by
 * getParentViewID during onCreate; no layout of its own is set here.
 */
package com.alsalio.nktms.ui.activity.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.setting.MeHomeFragment;

/**
 * 我的
 */
public class SettingActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addFragment();
    }


    private void addFragment(){
        MeHomeFragment newFragment=new MeHomeFragment();
        FragmentTransaction transaction=this.getSupportFragmentManager().beginTransaction();

        transaction.add(this.getParentViewID(),newFragment);

        transaction.commit();
    }


}
