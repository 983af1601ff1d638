/*
 * Shows a spinning UIMaterialProgressDrawable as the image of an ImageView. Every constructor
 * calls init, which sets up the drawable and starts it. The view therefore animates as soon as it
 * is built, and start and stop only restart or halt that drawable.
 */
package com.alsalio.normandie.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawable;

/**
 * Class to display a UIMaterialProgressDrawable.
 */
public class UIMaterialProgressDrawableImageView extends ImageView {

    /**
     * The drawable exists after construction, because each constructor calls init.
     */
    public UIMaterialProgressDrawable getMaterialProgressDrawable() {
        return mMaterialProgressDrawable;
    }

    private UIMaterialProgressDrawable mMaterialProgressDrawable = null;

    public UIMaterialProgressDrawableImageView(Context context) {
        super(context);
        init(context);
    }

    public UIMaterialProgressDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UIMaterialProgressDrawableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The drawable is given this view in its constructor.
        mMaterialProgressDrawable = new UIMaterialProgressDrawable(context, this);
        // Light grey arrow on a transparent background at full alpha; the drawable is started
        // before it is set as the image.
        mMaterialProgressDrawable.setColorSchemeColors(Color.LTGRAY);
        mMaterialProgressDrawable.setBackgroundColor(Color.TRANSPARENT);
        mMaterialProgressDrawable.setAlpha(255);
        mMaterialProgressDrawable.showArrow(true);
        mMaterialProgressDrawable.start();
        setImageDrawable(mMaterialProgressDrawable);
    }

    public void start(){
        mMaterialProgressDrawable.start();
    }

    /**
     * Stopping does not hide the view; it only halts the drawable's animation.
     */
    public void stop(){
        mMaterialProgressDrawable.stop();
    }
}
