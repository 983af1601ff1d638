/*
 * Centers the text together with its compound drawables in both directions. It measures the
 * content block, shrinks the text area with right and bottom padding, and then translates the
 * canvas before the normal text drawing runs.
 */
package com.alsalio.nktms.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 使文字居中显示
 */
public class DrawableTextView extends AppCompatTextView{

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 绘制图标和文字在控件中间显示
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // getCompoundDrawables returns left, top, right and bottom in that order, and the indices
        // below rely on it.
        Drawable[] drawables = getCompoundDrawables();// 得到drawable数组
        float textWidth = getPaint().measureText(getText().toString()); // 得到width

        float bodyWidth;// 主体内容宽度

        float textHeight = getLineHeight() * getLineCount();// 得到height
        float bodyHeight; // 主体内容高度

        int drawablePadding = getCompoundDrawablePadding();// 得到drawablePadding

        // 右侧图标优先于左侧图标
        int drawableWidth = 0;
        Drawable drawableLeft = drawables[0];
        if (drawableLeft != null) {
            drawableWidth = drawableLeft.getIntrinsicWidth();
        }
        Drawable drawableRight = drawables[2];
        if (drawableRight != null) {
            drawableWidth = drawableRight.getIntrinsicWidth();
        }

        // 设置 drawableHeight
        int drawableHeight = 0;
        Drawable drawableTop = drawables[1];
        if (drawableTop != null) {
            drawableHeight = drawableTop.getIntrinsicHeight();
        }
        // A bottom drawable's height replaces a top one's; the two heights are never added.
        Drawable drawableBottom = drawables[3];
        if (drawableBottom != null) {
            drawableHeight = drawableBottom.getIntrinsicHeight();
        }

        // The width is capped at the view width, so the horizontal shift below is never negative.
        bodyWidth = Math.min(textWidth + drawableWidth + drawablePadding, getWidth());
        // The padding counts vertically only with a top or bottom drawable.
        bodyHeight = textHeight + drawableHeight
                + (drawableTop != null || drawableBottom != null ? drawablePadding : 0);

        // Right and bottom padding equal the spare space, so the text lays out only inside the
        // block at the top left, and the translation then moves that block to the middle.
        setPadding(0, 0, Math.max(0, (int) (getWidth() - bodyWidth)), Math.max(0, (int) (getHeight() - bodyHeight)));

        // Example: a 200x100 view with one 20 px line of 80 px text, a 24 px left icon and 8 px
        // padding gives a 112x20 block, 88 px right and 80 px bottom padding, and a shift of (44,
        // 40).
        canvas.translate((getWidth() - bodyWidth) / 2, (getHeight() - bodyHeight) / 2);
        super.onDraw(canvas);
    }
}
