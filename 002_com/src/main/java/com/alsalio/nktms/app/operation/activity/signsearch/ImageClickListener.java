/*
 * Opens ImageDisplayViewpagerActivity on click and passes every picture URL from the detail
 * fragment, plus the index of the clicked image to start from.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 点签收图片：从这一张开始全屏浏览全部图片
 */
class ImageClickListener implements View.OnClickListener {
    private final SignSearchDetailFragment fragment;
    private final int index;

    ImageClickListener(SignSearchDetailFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ImageDisplayViewpagerActivity.class);
        // The copy into an ArrayList makes the list a Serializable extra; the keys dataImgList and
        // currentPosition must match the ones the viewer reads.
        intent.putExtra("dataImgList", new ArrayList<>(fragment.pictureUrls));
        intent.putExtra("currentPosition", index);
        fragment.startActivity(intent);
    }
}
