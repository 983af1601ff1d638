package com.alsalio.nktms.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a pinch that ends outside the pointer range makes ViewPager's
 * touch interception throw; that gesture is then left to the photo.
 */
public class ViewpagerPhotoView extends ViewPager {

    public ViewpagerPhotoView(Context context) {
        super(context);
    }

    public ViewpagerPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
