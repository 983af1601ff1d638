/*
 * ViewPager adapter with one page for each URL in activity.imageUrls; each page is a new PhotoView
 * that the Universal Image Loader fills using the activity's displayOptions.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 每页一张可缩放的图片
 */
class ImagePagerAdapter extends PagerAdapter {
    private final ImageDisplayViewpagerActivity activity;

    ImagePagerAdapter(ImageDisplayViewpagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built for each page, added to the container, and returned as that page's
        // key.
        PhotoView photoView = new PhotoView(activity);
        ImageLoader.getInstance().displayImage(activity.imageUrls.get(position), photoView, activity.displayOptions);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned, since that view is the page key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, so an identity comparison is enough.
        return view == object;
    }
}
