/*
 * Builds an action-bar button from a RelativeLayout that holds a text label and an icon. Both
 * children start GONE, so the button takes no space until content is set. setText reveals the
 * label and setImageResource reveals the icon; both can be shown at once. Getters expose the
 * children for further styling.
 */
package com.alsalio.normandie.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.normandie.R;

/**
 * ActionBar上的Button的样式
 */

public class ActionBarButton extends RelativeLayout {

    private TextView textView;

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

    private void init(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView = new TextView(context);
        textView.setLayoutParams(layoutParams);

        // The colour comes from a selector, so the text colour follows the button's pressed and
        // enabled states.
        textView.setTextColor(getResources().getColorStateList(R.color.hollow_button_text_selector));
        // getDimension already returns pixels, so the size is applied as PX to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX
                , getResources().getDimension(R.dimen.content_button_text_size));
        textView.setSingleLine(true);

        // default_margin is applied on the left and right only.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
        textView.setPadding(padding, 0, padding, 0);
        textView.setVisibility(GONE);
        addView(textView);

        // The icon slot is app_bar_height wide, fills the height and is centred.
        layoutParams = new LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.app_bar_height), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(GONE);
        addView(imageView);
    }

    /**
     * 设置文字内容
     *
     * @param text
     */
    public void setText(String text) {
        // The label becomes visible even for null or empty text, and nothing in this class hides
        // it again.
        textView.setText(text);
        textView.setVisibility(VISIBLE);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Both overloads replace the state selector set in init, so the text colour stops changing
     * with the pressed state.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }


    /**
     * Like setText, this reveals the icon on the first call.
     */
    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }
}
