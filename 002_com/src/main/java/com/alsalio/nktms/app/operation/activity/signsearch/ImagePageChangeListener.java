/*
 * Stores the selected page in the viewer activity and updates its counter text.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.support.v4.view.ViewPager;

/**
 * 翻页时更新“第几张/共几张”
 */
class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ImageDisplayViewpagerActivity activity;

    ImagePageChangeListener(ImageDisplayViewpagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        // Positions count from zero, so the third of five images shows 3/5.
        activity.countText.setText((position + 1) + "/" + activity.imageUrls.size());
    }
}
