/*
 * EditText that empties itself when a touch ends on its right compound drawable; every other touch
 * goes to the normal EditText handling.
 */
package com.alsalio.nktms.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText whose right compound drawable, when the layout gives one, clears the text on a tap.
 */
public class ClearableEditText extends AppCompatEditText {

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable; without one, the view behaves as
        // a plain EditText.
        Drawable clear = getCompoundDrawables()[2];
        // Only the finger lifting counts, and only past the icon's left edge: with width 600,
        // right padding 20 and a 48 px icon, x above 532 clears the text.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
