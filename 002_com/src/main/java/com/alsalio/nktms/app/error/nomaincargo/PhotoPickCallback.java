/*
 * Stores a taken or picked photo as a compressed and original URI pair, appending it or replacing
 * the slot being edited.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.net.Uri;
import android.util.Pair;

import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;

/**
 * 拍照/选图完成：新增一张，或替换正在改的那一张
 */
class PhotoPickCallback implements ChoosePictureDialog.OnCompleteListener {
    private final NoMainCargoReportActivity activity;

    PhotoPickCallback(NoMainCargoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Uri compressUri, Uri originalUri) {
        Pair<Uri, Uri> pair = new Pair<>(compressUri, originalUri);
        // A pictureIndex of -1 means a new photo is appended; any other value overwrites that
        // position.
        if (activity.pictureIndex == -1) {
            activity.picPairs.add(pair);
        } else {
            activity.picPairs.set(activity.pictureIndex, pair);
        }
        // The same index, -1 included, goes to refreshPhotoSlot along with the compressed URI's
        // string.
        activity.refreshPhotoSlot(compressUri.toString(), activity.pictureIndex);
    }
}
