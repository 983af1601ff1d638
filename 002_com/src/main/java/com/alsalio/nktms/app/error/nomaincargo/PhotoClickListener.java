/*
 * A tap on a photo slot tells the activity which slot was tapped.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

/**
 * 点已选图片：重新选这一张
 */
class PhotoClickListener implements View.OnClickListener {
    private final NoMainCargoReportActivity activity;

    PhotoClickListener(NoMainCargoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // indexOf gives the slot's position in photoViews, or -1 when the view is not in that
        // list.
        activity.onPhotoSlotClick(activity.photoViews.indexOf(v));
    }
}
