/*
 * Inflates a layout with an icon and a label into this LinearLayout and fills them from the
 * HomeItemAttrs attributes read in the constructor. Both shorter constructors chain to the
 * three-argument one, so the attributes are always read before initView uses them.
 * setSaturationGray then switches the icon between full color and grayscale.
 */
package com.alsalio.nktms.widget;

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

    private String text;
    private Drawable mipmap;
    private ImageView imageview;

    public ImageViewAndTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0 and 1 follow the order of the attributes in HomeItemAttrs; a missing drawable
        // or a missing string comes back as null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeItemAttrs);
        //获取图标
        mipmap = typedArray.getDrawable(0);
        // 获取第二个自定义属性：文字
        text = typedArray.getString(1);
        //回收TypedArray
        typedArray.recycle();

        initView(context);
    }

    public ImageViewAndTextViewLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ImageViewAndTextViewLayout(Context context) {
        this(context,null);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Passing this as the root attaches the inflated views here, so the returned view is
            // this layout itself.
            View view = inflater.inflate(R.layout.layout_imageview_and_textview,this);
            afterView(view);
        }
    }

    private void afterView(View view) {
        TextView tv = view.findViewById(R.id.tv_home_item_id);
        imageview = view.findViewById(R.id.iv_home_item_id);
        // An empty or missing text leaves whatever the inflated TextView already holds.
        if (!TextUtils.isEmpty(text)){
            tv.setText(text);
        }
        imageview.setImageDrawable(mipmap);
    }

    /**
     * Relies on imageview having been assigned in afterView; a null filter result is never
     * produced because a new matrix is built on each call.
     */
    public void setSaturationGray(boolean saturationGray) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturationGray?1:0); //0是黑白，1是彩色
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        imageview.setColorFilter(cf);
    }
}
