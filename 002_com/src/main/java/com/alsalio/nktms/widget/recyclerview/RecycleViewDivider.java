/*
 * Leaves a gap after each child of a RecyclerView, below it for VERTICAL and to its right for any
 * other orientation, and paints the drawable into that gap. getItemOffsets and onDraw both read
 * the thickness from size(), so the gap and the painted strip always match. Without a drawable
 * there is no gap and nothing is drawn.
 */
package com.alsalio.nktms.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the rows (VERTICAL) or columns (HORIZONTAL) of a list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    private int size() {
        if (divider == null) return 0;
        int s = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable with no intrinsic size reports -1; it is given a 1 px line instead.
        return s < 0 ? 1 : s;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Children of a RecyclerView carry RecyclerView.LayoutParams, so the cast holds for
            // each child.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip starts below the child's bottom margin and runs across the parent's
                // width inside its left and right padding.
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                // The horizontal case mirrors this: the strip starts after the right margin and
                // spans the parent's height inside its padding.
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
