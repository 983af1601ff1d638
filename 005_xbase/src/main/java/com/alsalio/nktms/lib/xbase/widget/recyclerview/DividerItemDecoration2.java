/*
 * Leaves a gap after each visible child and paints the divider over it, below the child when the
 * orientation is VERTICAL (1) and to its right otherwise. The thickness is fixed when the object
 * is built, from the drawable's intrinsic size or from the given pixel count. getItemOffsets and
 * onDraw both use that one size, so the gap and the painted strip match.
 */
package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each item: below it for orientation 1 (vertical), to its right for 0
 * (horizontal). The divider is a drawable, or a colour of the given thickness in pixels.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;
    private final int size;

    public DividerItemDecoration2(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
        // The thickness is read once here, as the drawable's height for vertical lists and its
        // width otherwise.
        this.size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    public DividerItemDecoration2(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        // A ColorDrawable fills whatever bounds it is given, so a size of 2 paints a 2 px solid
        // strip.
        this.divider = new ColorDrawable(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL takes the horizontal branch.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Covers only the children laid out now, and the last one also gets a divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip spans only the child's own left and right edges and starts right at
                // its bottom edge, with margins not counted.
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
            } else {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            }
            divider.draw(c);
        }
    }
}
