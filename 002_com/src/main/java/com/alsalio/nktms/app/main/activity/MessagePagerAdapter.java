/*
 * Pager adapter whose two list fragments are built up front in the constructor. Each is told
 * through its arguments bundle whether it is the notice page, so one fragment class serves both
 * tabs.
 */
package com.alsalio.nktms.app.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 消息中心的两页：0 消息，1 公告。两个 fragment 只建一次，getFragment 取回同一个。
 */
class MessagePagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"消息", "公告"};
    private final MessageListFragment[] fragments = new MessageListFragment[2];

    MessagePagerAdapter(FragmentManager fm) {
        super(fm);
        for (int i = 0; i < fragments.length; i++) {
            Bundle bundle = new Bundle();
            // Only index 1 gets the isNotice argument set to true.
            bundle.putBoolean("isNotice", i == 1);
            fragments[i] = new MessageListFragment();
            fragments[i].setArguments(bundle);
        }
    }

    MessageListFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public MessageListFragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched by index to the fragments array, so both arrays must keep the same
        // length.
        return titles[position];
    }
}
