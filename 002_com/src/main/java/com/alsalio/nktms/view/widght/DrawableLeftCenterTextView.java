/*
 * Centers a text view's text and its left compound drawable as one block across the view's width,
 * by shifting the canvas sideways before the normal drawing runs.
 */
package com.alsalio.nktms.view.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableLeftCenterTextView extends AppCompatTextView {

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] localDrawables = getCompoundDrawables();
        String text = getText().toString();
        // Width of the block: the text measured as a single line, plus the drawable padding, plus
        // the left drawable's width if there is one. For example, a 300 px view with 100 px of
        // text, 10 px padding and a 40 px icon shifts by (300 - 150) / 2 = 75 px.
        float textLength = getPaint().measureText(text) + getCompoundDrawablePadding();
        if (localDrawables != null) {
            Drawable left = localDrawables[0];
            if (left != null) {
                textLength += left.getIntrinsicWidth();
            }
        }
        float bodyWidth = textLength;
        canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
        super.onDraw(canvas);
    }

}
