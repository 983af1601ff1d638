/*
 * Opens the viewer at this image's index, just as ImageClickListener does, and adds nothing.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

/**
 * 点一行中的第二张签收图片：同第一张，从这一张开始浏览
 */
class ImageSecondClickListener extends ImageClickListener {

    ImageSecondClickListener(SignSearchDetailFragment fragment, int index) {
        super(fragment, index);
    }
}
