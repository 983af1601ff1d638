/*
 * Opens a tapped report image full-screen and leaves long presses unhandled.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.error.cargo.activity.ImageDisplayActivity;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;

/**
 * 点图片看大图
 */
class ReportPicClickListener implements OnItemClickListener<ImageBean> {
    private final FragmentNoMainCargoReportDetail fragment;

    ReportPicClickListener(FragmentNoMainCargoReportDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, ImageBean image, int position) {
        // The tapped image's URL goes under key "url" to ImageDisplayActivity, with the fragment's
        // host activity as the context.
        fragment.startActivity(new Intent(fragment.getActivity(), ImageDisplayActivity.class).putExtra("url", image.url));
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, ImageBean image, int position) {
        // Returning false leaves long presses unconsumed, and nothing happens on them.
        return false;
    }
}
