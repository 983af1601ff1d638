/*
 * Click listener that closes ImageDisplayActivity when the image is tapped.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 点大图关闭
 */
class ImageClickListener implements View.OnClickListener {
    private final ImageDisplayActivity activity;

    ImageClickListener(ImageDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
