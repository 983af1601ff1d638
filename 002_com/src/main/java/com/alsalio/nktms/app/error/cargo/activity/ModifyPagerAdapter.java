/*
 * Pager adapter for ErrorModifyActivity's pages, served from fragments that the activity holds.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 异常详情的页：0 异常信息，1 受理信息（count 为 2 时才有）
 */
class ModifyPagerAdapter extends FragmentPagerAdapter {
    private final ErrorModifyActivity activity;
    private final int count;

    ModifyPagerAdapter(ErrorModifyActivity activity, FragmentManager fm, int count) {
        super(fm);
        this.activity = activity;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets acceptInfoFragment, so with count 1 only the first
        // fragment is shown.
        return position == 0 ? activity.errorInfoFragment : activity.acceptInfoFragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles needs at least count entries, or a title lookup throws
        // ArrayIndexOutOfBoundsException.
        return activity.tabTitles[position];
    }
}
