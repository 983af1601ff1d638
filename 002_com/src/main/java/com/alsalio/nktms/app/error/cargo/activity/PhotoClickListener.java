/*
 * Click listener for an existing photo slot in ErrorAddActivity, passing the slot's position on.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 点已选图片：重新选这一张
 */
class PhotoClickListener implements View.OnClickListener {
    private final ErrorAddActivity activity;

    PhotoClickListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view that is not in imageViews gives -1, the same value TakePhotoClickListener passes.
        activity.onPhotoSlotClicked(activity.imageViews.indexOf(v));
    }
}
