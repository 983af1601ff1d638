/*
 * Shifts the whole drawing of a text view sideways so that its left drawable, the drawable padding
 * and the text form one block centered in the view's width.
 */
package com.alsalio.nktms.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableLeftCenterTextView extends AppCompatTextView{
    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //绘制图标和文字在控件中间显示
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        float textWidth = this.getPaint().measureText(this.getText().toString());
        float drawableWidth = 0;

        int drawablePadding = this.getCompoundDrawablePadding();

        if( drawables != null ) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                drawableWidth = drawableLeft.getIntrinsicWidth();
            }
        }

        // For a 300 px view with 100 px of text, a 24 px left icon and 8 px padding, the block is
        // 132 px and the shift is (300 - 132) / 2 = 84; a block wider than the view gives a
        // negative shift.
        float bodyWidth = textWidth + drawableWidth + drawablePadding;
        canvas.translate((getWidth() - bodyWidth) / 2, 0);
        super.onDraw(canvas);
    }
}
