/*
 * Feeds the stocktake detail ViewPager from the activity's fragment list, which the constructor
 * rebuilds. The page count and the titles are taken from InventoryDetailActivity.tabTitles.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The five tabs of a stocktake's details. Status codes run 0, 1, 3, 2, 4 to line up with the
 * titles 全部, 正常, 多货, 少货, 窜货.
 */
class DetailPagerAdapter extends FragmentPagerAdapter {

    private final InventoryDetailActivity activity;

    DetailPagerAdapter(InventoryDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        // Clearing first keeps the list at five fragments when an adapter is created again for the
        // same activity.
        activity.fragments.clear();
        // Fragments are created in the order 0, 1, 3, 2, 4, so position 2 (多货) gets status 3 and
        // position 3 (少货) gets status 2.
        activity.fragments.add(activity.createFragment(0));
        activity.fragments.add(activity.createFragment(1));
        activity.fragments.add(activity.createFragment(3));
        activity.fragments.add(activity.createFragment(2));
        activity.fragments.add(activity.createFragment(4));
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so tabTitles has to hold five entries to match the five
        // fragments built above.
        return InventoryDetailActivity.tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return InventoryDetailActivity.tabTitles.get(position);
    }
}
