/*
 * Swaps the guide's two buttons as pages change, reading the page count and both text views from
 * the activity.
 */
package com.alsalio.nktms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * On the last guide page the "experience" button replaces "skip".
 */
class LeadPageChangeListener implements ViewPager.OnPageChangeListener {

    private final LeadActivity activity;

    LeadPageChangeListener(LeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // With three images, only position 2 counts as last. An empty image list makes the limit
        // -1, so no page matches.
        boolean last = position == activity.bannerImages.size() - 1;
        activity.experienceTextView.setVisibility(last ? View.VISIBLE : View.GONE);
        activity.skipTextView.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the selected page matters, so scrolling is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
