/*
 * Receives the compressed image paths and starts the one-at-a-time upload chain at the first
 * image. It shares picPaths and uploadedImages with the activity, which owns the progress dialog.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.utils.BitmapImageUtil;

import java.util.List;

/**
 * 压缩完成后逐张上传，从第 0 张开始（后面的在 onHandlerResult 里接着传）
 */
class CompressCallback implements BitmapImageUtil.OnCompressCompleteListener {
    private final NoMainCargoReportActivity activity;

    CompressCallback(NoMainCargoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(List<String> paths) {
        // The old paths and upload results are cleared, so each round starts from an empty state.
        activity.picPaths.clear();
        activity.picPaths.addAll(paths);
        activity.uploadedImages.clear();
        // An empty result is treated like a failure: the progress dialog closes and the same toast
        // is shown.
        if (paths.isEmpty()) {
            activity.dismissProgress();
            activity.showToast("图片压缩失败");
            return;
        }
        String path = paths.get(0);
        // The upload name is the text after the last slash. For example, /a/b/c.jpg gives c.jpg,
        // and a path with no slash gives -1 + 1 = 0, so the whole path is used. The trailing 0 is
        // the index of this image.
        ImageUploader.getInstance().uploadImage(path.substring(path.lastIndexOf("/") + 1), path, activity, 0);
    }

    @Override
    public void onFail() {
        activity.dismissProgress();
        activity.showToast("图片压缩失败");
    }
}
