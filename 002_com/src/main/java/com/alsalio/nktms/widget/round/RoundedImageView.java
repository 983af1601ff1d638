/*
 * Clips the image to a rounded rectangle the size of the whole view. The outline provider reads
 * cornerRadius each time the outline is built, and clipToOutline applies that outline to what is
 * drawn.
 */
package com.alsalio.nktms.widget.round;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆角图片：按 setCornerRadius 给的半径（px）裁剪
 */
public class RoundedImageView extends ImageView {
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        // The outline is built again so a new radius shows at once; a radius of 0 gives square
        // corners.
        invalidateOutline();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
