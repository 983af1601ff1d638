/*
 * Shows a spinning progress indicator: each of the three constructors creates a
 * UIMaterialProgressDrawable bound to this view. It is set to light grey on a transparent
 * background, fully opaque and with its arrow, started at once and installed as the image. Callers
 * can then pause or resume it through start and stop, or reach the drawable directly.
 */
package com.alsalio.nktms.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UIMaterialProgressDrawableImageView extends ImageView {

    private UIMaterialProgressDrawable mMaterialProgressDrawable;

    public UIMaterialProgressDrawableImageView(Context context) {
        super(context);
        init(context);
    }

    public UIMaterialProgressDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UIMaterialProgressDrawableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public UIMaterialProgressDrawable getMaterialProgressDrawable() {
        return mMaterialProgressDrawable;
    }

    private void init(Context context) {
        mMaterialProgressDrawable = new UIMaterialProgressDrawable(context, this);

        mMaterialProgressDrawable.setColorSchemeColors(Color.LTGRAY);
        mMaterialProgressDrawable.setBackgroundColor(Color.TRANSPARENT);
        // Alpha is on a 0–255 scale, so 255 is fully opaque.
        mMaterialProgressDrawable.setAlpha(255);
        mMaterialProgressDrawable.showArrow(true);
        // Started before it becomes the image, so it is already running when the view first draws.
        mMaterialProgressDrawable.start();
        setImageDrawable(mMaterialProgressDrawable);
    }

    public void start() {
        mMaterialProgressDrawable.start();
    }

    public void stop() {
        mMaterialProgressDrawable.stop();
    }
}
