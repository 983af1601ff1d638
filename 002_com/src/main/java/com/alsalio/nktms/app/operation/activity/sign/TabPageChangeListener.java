/*
 * Keeps activity.currentTab in step with the ViewPager, which SelectAllClickListener and
 * SignButtonClickListener read, and then refreshes the buttons for the newly shown tab.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.support.v4.view.ViewPager;

/**
 * 切换标签页：记下当前页并刷新底部按钮
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final SignListActivity activity;

    TabPageChangeListener(SignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        activity.updateButtons();
    }
}
