/*
 * Supplies the banner with holders for the guide pages. Each holder makes one ImageView that fills
 * its page, then sets the image resource for the page's position.
 */
package com.alsalio.nktms;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * Makes the guide's pages: each shows one guide image.
 */
class LeadHolderCreator implements CBViewHolderCreator<Holder<Integer>> {

    private final LeadActivity activity;

    LeadHolderCreator(LeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder<Integer> createHolder() {
        return new Holder<Integer>() {
            // Kept as a field so UpdateUI can reach the view made in createView, which must run
            // first.
            private ImageView imageView;

            @Override
            public View createView(Context context) {
                imageView = new ImageView(context);
                // FIT_XY stretches the image to the page and ignores its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }

            @Override
            public void UpdateUI(Context context, int position, Integer image) {
                imageView.setImageResource(image);
            }
        };
    }
}
