/*
 * Draws a footer layout beneath one list item and reserves room for it. The footer view is
 * inflated and measured once, by whichever of getItemOffsets or onDraw runs first, and then kept.
 * getItemOffsets adds its measured height as bottom space under the item at position itemCount - 1
 * - nFootOffset, and onDraw paints the footer into that space. The footer is never added to the
 * parent, so it is drawn onto the canvas directly rather than through the view tree.
 */
package com.alsalio.nktms.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class UIBottomItemDecoration extends RecyclerView.ItemDecoration {

    private int resId;
    private View mLayout;
    /**
     * How many items from the end the footer is placed: with 20 items and an offset of 1, the
     * footer goes under position 18.
     */
    private int nFootOffset = 0;

    public void setnFootOffset(int nFootOffset) {
        this.nFootOffset = nFootOffset;
    }

    public UIBottomItemDecoration(int resId, int nFootOffset) {
        this.resId = resId;
        this.nFootOffset = nFootOffset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Inflation needs the parent's context. The measurement uses the parent's size at this
        // moment, and that result is reused on every later draw.
        if (mLayout == null) {
            mLayout = LayoutInflater.from(parent.getContext())
                    .inflate(resId, parent, false);
            fixLayoutSize(mLayout, parent);
        }

        int count = parent.getChildCount();
        int totalCount = state.getItemCount();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildPosition(child);

            // This is the same target position as in getItemOffsets, so the drawing lands in the
            // space reserved there.
            if (position == (totalCount - 1 - nFootOffset)) {
                c.save();
                int offsetY = 0;
                int offsetX = 0;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The child's bottom plus its margin is where the reserved bottom inset starts, so
                // the footer's top edge is placed there.
                offsetY += child.getBottom() + lp.bottomMargin;
                offsetX += 0;

                c.translate(offsetX, offsetY);
                mLayout.draw(c);
                // Restoring undoes the translate, so later drawing on this canvas is not shifted.
                // The loop then stops because only one child can hold the target position.
                c.restore();
                break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mLayout == null) {
            mLayout = LayoutInflater.from(parent.getContext())
                    .inflate(resId, parent, false);
            fixLayoutSize(mLayout, parent);
        }
        int totalCount = state.getItemCount();
        int position = parent.getChildPosition(view);

        // The count check stops an empty list, whose target would be -1, from matching.
        if (totalCount > 0 && position == totalCount - 1 - nFootOffset) {
            outRect.set(0, 0, 0, mLayout.getMeasuredHeight());
        } else {
            outRect.setEmpty();
        }
    }

    /**
     * 通过制定View的布局宽高值为View计算并分配尺寸和位置
     */
    protected void fixLayoutSize(View v, ViewGroup parent) {
        // getChildMeasureSpec reads width and height from the params, so a view inflated without
        // params gets wrap-content values first.
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(),
                View.MeasureSpec.UNSPECIFIED);

        // Specs for the footer view
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                v.getLayoutParams().width);
        // Width follows the parent's exact width minus its horizontal padding. For example, 1080
        // with 16 on each side gives at most 1048 for a wrap-content footer. Height is left
        // unspecified, so the footer takes its natural height.
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                v.getLayoutParams().height);

        v.measure(childWidthSpec, childHeightSpec);

        // Laying the view out at the origin gives it real bounds so that draw paints it. onDraw
        // positions it by translating the canvas instead.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

}
