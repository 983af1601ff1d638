/*
 * Compression callback that starts the photo upload for ErrorInfoFragment: it stores the
 * compressed paths and sends the first one, with index 0 passed on to the uploader.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.utils.BitmapImageUtil;

import java.util.List;

/**
 * 压缩完成后从第 0 张开始逐张上传（后面的在 onHandlerResult 里接着传）
 */
class UploadCallback implements BitmapImageUtil.OnCompressCompleteListener {
    private final ErrorInfoFragment fragment;

    UploadCallback(ErrorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(List<String> paths) {
        // The earlier paths are replaced, so the uploads follow this compression's list.
        fragment.photoPaths.clear();
        fragment.photoPaths.addAll(paths);
        // An empty result only closes the progress and uploads nothing.
        if (paths.isEmpty()) {
            fragment.getBaseActivity().dismissProgress();
            return;
        }
        String path = paths.get(0);
        // The file name is the text after the last '/', e.g. "/a/b/c.jpg" gives "c.jpg"; with no
        // slash the whole path is used.
        ImageUploader.getInstance().uploadImage(path.substring(path.lastIndexOf("/") + 1), path, fragment, 0);
    }

    @Override
    public void onFail() {
        fragment.getBaseActivity().dismissProgress();
    }
}
