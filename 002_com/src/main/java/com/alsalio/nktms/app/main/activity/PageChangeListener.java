/*
 * Watches the message pager and, on each page selection, passes the new index to the activity to
 * reset editing; scroll progress and scroll state changes are ignored.
 */
package com.alsalio.nktms.app.main.activity;

import android.support.v4.view.ViewPager;

/**
 * 切换页面时退出编辑状态（编辑只在消息页）
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final MessageCenterActivity activity;

    PageChangeListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.resetEditState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
