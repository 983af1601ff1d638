/*
 * Compound LinearLayout that shows an icon and a label taken from the HomeItemAttrs XML
 * attributes. Every constructor ends in the three-argument one, which reads the drawable and the
 * string, recycles the TypedArray, then inflates layout_imageview_and_textview into this view and
 * binds its two children. setSaturationGray later greys out or restores only the icon and leaves
 * the text untouched.
 */
package com.alsalio.nktms.app.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;

public class ImageViewAndTextViewLayout extends LinearLayout {

    private ImageView iconView;

    private TextView textView;

    /**
     * Label from attribute index 1. When it is null or empty, the inflated layout keeps its own
     * text.
     */
    private String text;

    /**
     * Icon from attribute index 0. It is null when the attribute is absent, and that clears the
     * image.
     */
    private Drawable icon;

    public ImageViewAndTextViewLayout(Context context) {
        this(context, null);
    }

    public ImageViewAndTextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewAndTextViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeItemAttrs);
        // Indexes 0 and 1 follow the order of the entries in R.styleable.HomeItemAttrs, so change
        // both together.
        icon = a.getDrawable(0);
        text = a.getString(1);
        a.recycle();
        // Must run after icon and text are read, because bindViews applies those fields to the
        // newly found children.
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly to this LinearLayout,
        // so findViewById on the returned view finds them.
        bindViews(inflater.inflate(R.layout.layout_imageview_and_textview, this));
    }

    private void bindViews(View layout) {
        textView = (TextView) layout.findViewById(R.id.tv_home_item_id);
        iconView = (ImageView) layout.findViewById(R.id.iv_home_item_id);

        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        // Applied even when icon is null, which leaves the ImageView empty.
        iconView.setImageDrawable(icon);
    }

    /**
     * Passing true keeps the icon's original colours (saturation 1), and false renders it
     * grayscale (saturation 0). Each call builds a new filter that replaces the previous one.
     */
    public void setSaturationGray(boolean isPermitted) {
        int set;
        if (isPermitted) {                                         //无权限时饱和度为0，显示灰色
            set = 1;
        } else {
            set = 0;
        }
        ColorMatrix colorMatrix = new ColorMatrix();                 //设置饱和度
        colorMatrix.setSaturation(set);
        final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        iconView.setColorFilter(colorFilter);
    }
}
