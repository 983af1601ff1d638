/*
 * Builds a RelativeLayout that holds a single-line TextView and an ImageView, both created in code
 * and hidden at first. Every constructor runs init, so both children exist before any setter is
 * called. setText and setImageResource fill a child and make it visible. The color setters act
 * only on the TextView, and the getters hand out either child for further changes.
 */
package com.alsalio.nktms.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;

public class ActionBarButton extends RelativeLayout {

    /**
     * 文本
     */
    private TextView textView;

    /**
     * 图标
     */
    private ImageView imageView;

    public ActionBarButton(Context context) {
        super(context);
        init(context);
    }

    public ActionBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * The text is added first and the image second, so where they overlap the image is drawn on
     * top; the text sits at the left, vertically centered, with default_margin padding on both
     * sides.
     */
    private void init(Context context) {
        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        textView = new TextView(context);
        textView.setLayoutParams(textViewLayoutParams);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.ui_black_4a4a4a));
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; the default sp unit
        // would scale the size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.content_button_text_size));
        textView.setSingleLine(true);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
        textView.setPadding(padding, 0, padding, 0);
        textView.setVisibility(View.GONE);
        addView(textView);

        // The image slot is as wide as app_bar_height and as tall as the button, and it is
        // centered in the button.
        LayoutParams imageViewLayoutParams = new LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.app_bar_height),
                LayoutParams.MATCH_PARENT);
        imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView = new ImageView(context);
        imageView.setLayoutParams(imageViewLayoutParams);
        imageView.setVisibility(View.GONE);
        addView(imageView);
    }

    /**
     * Showing the text does not hide the image, so both can be visible at the same time.
     */
    public void setText(String text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colorStateList) {
        textView.setTextColor(colorStateList);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }
}
