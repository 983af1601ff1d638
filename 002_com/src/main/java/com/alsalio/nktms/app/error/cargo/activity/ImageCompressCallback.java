/*
 * Compression callback that starts the photo upload for ErrorAddActivity: it stores the compressed
 * paths and sends the first one, with index 0 passed on to the uploader.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.utils.BitmapImageUtil;

import java.util.List;

/**
 * 压缩完成后从第 0 张开始逐张上传（后面的在 onHandlerResult 里接着传）
 */
class ImageCompressCallback implements BitmapImageUtil.OnCompressCompleteListener {
    private final ErrorAddActivity activity;

    ImageCompressCallback(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(List<String> paths) {
        // The path list is replaced and the earlier upload results cleared, so a new submit never
        // mixes in files from a previous try.
        activity.imagePaths.clear();
        activity.imagePaths.addAll(paths);
        activity.uploadedImages.clear();
        // An empty result counts as a failure: the progress closes and submit can be tapped again.
        if (paths.isEmpty()) {
            activity.dismissProgress();
            activity.submitButton.setEnabled(true);
            activity.showToast("图片压缩失败");
            return;
        }
        String path = paths.get(0);
        // The file name is the text after the last '/', e.g. "/a/b/c.jpg" gives "c.jpg"; with no
        // slash, lastIndexOf is -1 and the whole path is used.
        ImageUploader.getInstance().uploadImage(path.substring(path.lastIndexOf("/") + 1), path, activity, 0);
    }

    @Override
    public void onFail() {
        activity.dismissProgress();
        activity.submitButton.setEnabled(true);
        activity.showToast("图片压缩失败");
    }
}
