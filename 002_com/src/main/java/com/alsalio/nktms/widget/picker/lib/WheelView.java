/*
 * Draws the current adapter item at the vertical centre with visibleItems grey rows above and
 * below it, and turns vertical drags into item steps through setCurrentItem. setCurrentItem is the
 * one place that moves currentItem, wraps or rejects out-of-range indexes, and tells the change
 * listeners. TEXT_SIZE and itemOffset set the row height that measuring, drawing and dragging all
 * share. A touch gesture keeps lastY and dragDistance between events, and the scroll listeners are
 * told when the gesture starts and when it ends.
 */
package com.alsalio.nktms.widget.picker.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖直拖动换项，选中项居中并用 valueTextColor 画出，后接 label
 */
public class WheelView extends View {
    /** 文字大小（px） */
    public int TEXT_SIZE = 24;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Rows on each side of the centre, so 3 shows 7 rows in all.
     */
    private int visibleItems = 3;
    private int itemOffset;
    private int valueTextColor = Color.BLACK;
    private String label;
    private boolean cyclic;
    private boolean scrollingPerformed;
    private float lastY;
    /**
     * Drag in pixels not yet spent on a whole item step; positive means the finger moved up.
     */
    private float dragDistance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Pulls the current item back into the new adapter's range without telling the listeners;
        // an empty adapter leaves it at 0.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setItemOffset(int offset) {
        itemOffset = offset;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isScrollingPerformed() {
        return scrollingPerformed;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps negative indexes as well: with 10 items, -1 gives ((-1 % 10) + 10) % 10 = 9,
            // and 23 gives 3.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only a real change, with the old index first and the new one second.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemHeight() {
        // TEXT_SIZE 24 and itemOffset 10 give 48 + 5 = 53 px per row; integer division drops an
        // odd half.
        return TEXT_SIZE * 2 + itemOffset / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 2 * visibleItems + 1 rows, for example 53 * 7 = 371 px; resolveSize may still
        // cut this down to what the parent allows.
        int height = Math.max(1, itemHeight()) * (visibleItems * 2 + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        int h = Math.max(1, itemHeight());
        float centerY = getHeight() / 2f;
        for (int i = -visibleItems; i <= visibleItems; i++) {
            int index = currentItem + i;
            int count = adapter.getItemsCount();
            // When not cyclic, rows past either end get an index outside the adapter; an adapter
            // that returns null for these, as NumericWheelAdapter does, leaves those rows blank.
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            if (i == 0) {
                paint.setColor(valueTextColor);
                if (label != null) {
                    text = text + label;
                }
            } else {
                paint.setColor(Color.GRAY);
            }
            // Row i sits i rows from the centre line; the TEXT_SIZE / 3 shift moves the baseline
            // down so the glyphs sit near the middle of the row.
            canvas.drawText(text, getWidth() / 2f, centerY + i * h + TEXT_SIZE / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            // Touches are consumed even when there is no adapter.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragDistance = 0;
                scrollingPerformed = true;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY minus the new y is positive when the finger moves up, which steps to later
                // items.
                dragDistance += lastY - event.getY();
                lastY = event.getY();
                int h = Math.max(1, itemHeight());
                // The cast truncates toward zero, so only whole rows count and the rest carries
                // over: with h 53, a drag of 120 gives 2 steps and keeps 14 px.
                int steps = (int) (dragDistance / h);
                if (steps != 0) {
                    dragDistance -= steps * h;
                    // When not cyclic, a step past either end is refused by setCurrentItem and the
                    // current item stays where it is.
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger and a cancelled gesture both end the scroll for the
                // listeners.
                scrollingPerformed = false;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }
}
