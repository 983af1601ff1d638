/*
 * Click listener for the take-photo button of ErrorAddActivity.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 拍照按钮：新增一张
 */
class TakePhotoClickListener implements View.OnClickListener {
    private final ErrorAddActivity activity;

    TakePhotoClickListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1 marks a new photo; PhotoPickerCallback appends instead of replacing when it sees this
        // value.
        activity.onPhotoSlotClicked(-1);
    }
}
