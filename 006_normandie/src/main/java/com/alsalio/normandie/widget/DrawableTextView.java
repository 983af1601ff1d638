/*
 * Centres the text and its compound drawables as one block inside the view. Before drawing, onDraw
 * measures the text and drawables and sets the right and bottom padding to the leftover space. It
 * then shifts the canvas by half of that space, so the content sits in the middle.
 */
package com.alsalio.normandie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带提示icon的TextView
 */

public class DrawableTextView extends TextView {
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Width is measured as if the text were one line; height is the line height times the
            // line count.
            float textWidth = getPaint().measureText(getText().toString());
            float textHeight = getLineHeight() * getLineCount();

            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = 0, drawableHeight = 0;

            // Compound drawables are ordered left, top, right, bottom (indices 0 to 3).
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                drawableWidth = drawableLeft.getIntrinsicWidth();
            }

            Drawable drawableRight = drawables[2];
            if (drawableRight != null) {
                drawableWidth = drawableRight.getIntrinsicWidth();
            }

            Drawable drawableTop = drawables[1];
            if (drawableTop != null) {
                drawableHeight = drawableTop.getIntrinsicHeight();
            }

            Drawable drawableBottom = drawables[3];
            if (drawableBottom != null) {
                drawableHeight = drawableBottom.getIntrinsicHeight();
            }

            // Example: view 300 wide, text 100, left icon 24, padding 8 gives width 132, right
            // padding 168 and a 84 px shift. The width is capped at the view width. Drawable
            // padding is added to the height only when a top or bottom drawable exists.
            float width = Math.min(textWidth + drawableWidth + drawablePadding, getWidth());
            float height = textHeight + drawableHeight
                    + (drawableTop != null || drawableBottom != null ? drawablePadding : 0);
            // Math.max keeps the padding non-negative when the content is larger than the view.
            setPadding(0, 0, Math.max(0, (int) (getWidth() - width)), Math.max(0, (int) (getHeight() - height)));
            canvas.translate((getWidth() - width) / 2, (getHeight() - height) / 2);
        }
        super.onDraw(canvas);
    }
}
