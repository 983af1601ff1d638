/*
 * Callback from the picture chooser that stores the result in ErrorAddActivity as a (compressed,
 * original) Uri pair and refreshes the matching slot.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.net.Uri;
import android.util.Pair;

import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;

/**
 * 拍照/选图完成：新增一张，或替换正在改的那一张
 */
class PhotoPickerCallback implements ChoosePictureDialog.OnCompleteListener {
    private final ErrorAddActivity activity;

    PhotoPickerCallback(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Uri compressUri, Uri originalUri) {
        Pair<Uri, Uri> pair = new Pair<>(compressUri, originalUri);
        // -1 means a new photo, so it is appended; any other value replaces that position, and a
        // position outside the list throws.
        if (activity.pendingPhotoIndex == -1) {
            activity.selectedPhotoUris.add(pair);
        } else {
            activity.selectedPhotoUris.set(activity.pendingPhotoIndex, pair);
        }
        // The same pendingPhotoIndex is passed, so the view knows whether the photo was added or
        // replaced.
        activity.updatePhotoView(compressUri.toString(), activity.pendingPhotoIndex);
    }
}
