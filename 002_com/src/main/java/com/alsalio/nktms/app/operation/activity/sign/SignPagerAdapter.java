/*
 * Supplies the sign list tabs to a ViewPager. The constructor builds one SignListFragment for each
 * entry in activity.tabTitles and stores them in activity.fragments, which the other listeners
 * index by currentTab.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 每个标签页一个 SignListFragment（0 客户自提，1 送货上门，2 外转），建好后放进 activity.fragments
 */
class SignPagerAdapter extends FragmentPagerAdapter {
    private final SignListActivity activity;

    SignPagerAdapter(SignListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        // The fragments are created here, so activity.tabTitles must be set before this adapter is
        // built; setMode passes each fragment its tab index.
        activity.fragments = new SignListFragment[activity.tabTitles.length];
        for (int i = 0; i < activity.fragments.length; i++) {
            activity.fragments[i] = new SignListFragment();
            activity.fragments[i].setMode(i);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments[position];
    }

    @Override
    public int getCount() {
        return activity.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }
}
