/*
 * Holder factory for the banner widget. Each call returns a new holder that builds a
 * center-cropped ImageView once, then loads each page's URL into it with the fragment's image
 * options.
 */
package com.alsalio.nktms.app.main.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Makes the home banner's pages: each shows the image at its URL.
 */
class BannerPageListener implements CBViewHolderCreator<Holder<String>> {

    private final HomeFragment fragment;

    BannerPageListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Holder<String> createHolder() {
        return new Holder<String>() {
            // Each holder keeps its own view, set in createView, and UpdateUI relies on createView
            // having run first.
            private ImageView imageView;

            @Override
            public View createView(Context context) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void UpdateUI(Context context, int position, String url) {
                // The options are read from the fragment at bind time, so they must be set before
                // any page shows.
                ImageLoader.getInstance().displayImage(url, imageView, fragment.imageOptions);
            }
        };
    }
}
