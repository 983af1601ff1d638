/*
 * Adapter for a cargo detail's image cells: each cell loads its URL with the fragment's image
 * options.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.content.Context;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 无主货图片横向列表
 */
class DetailPicAdapter extends CommonAdapter<ImageBean> {
    /**
     * The fragment is the source of the shared display options used by every cell.
     */
    private final FragmentNoMainCargoDetail fragment;

    DetailPicAdapter(FragmentNoMainCargoDetail fragment, Context context, int layoutId, List<ImageBean> images) {
        super(context, layoutId, images);
        this.fragment = fragment;
    }

    /**
     * Replaces the whole list through the base adapter's notifyAllList.
     */
    void setData(List<ImageBean> images) {
        notifyAllList(images);
    }

    @Override
    public void convert(ViewHolder holder, ImageBean image, int position) {
        ImageView imageView = (ImageView) holder.getWhichView(R.id.iv_item_no_cargo_pic);
        // Universal Image Loader loads the URL asynchronously into the cell using the fragment's
        // options.
        ImageLoader.getInstance().displayImage(image.url, imageView, fragment.imageOptions);
    }
}
