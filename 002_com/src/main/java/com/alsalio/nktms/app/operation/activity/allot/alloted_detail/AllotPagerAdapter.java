/*
 * Feeds the detail ViewPager from the fragments and tabTitles lists held by AllotDetailActivity,
 * reading them on every call.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The tabs of the allot detail: the fragments and titles the activity holds.
 */
class AllotPagerAdapter extends FragmentPagerAdapter {

    private final AllotDetailActivity activity;

    AllotPagerAdapter(AllotDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes the activity's list directly.
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so tabTitles needs at least as many entries
        // or getPageTitle throws IndexOutOfBoundsException.
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles.get(position);
    }
}
