package com.alsalio.nktms.app.operation.activity.inventory;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the stocktake details need no action: every tab keeps its own list.
 */
class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

    DetailPageChangeListener(InventoryDetailActivity activity) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
