/*
 * Draws a background circle and a 270-degree arc turned by the current rotation. start posts a
 * frame runnable on the parent view that advances the rotation, invalidates and reposts itself.
 * This continues until stop clears running and removes the runnable.
 */
package com.alsalio.nktms.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 转圈的加载图：一段圆弧绕中心旋转，start/stop 控制
 */
public class UIMaterialProgressDrawable extends Drawable implements Animatable {
    /**
     * About 60 frames per second; at 10 degrees a frame, one turn takes 36 frames, roughly 0.58 s.
     */
    private static final long FRAME_DELAY = 16;

    private final View parent;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int[] colors = {0xFF999999};
    private boolean showArrow;
    private boolean running;
    private float rotation;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Ends the loop if stop ran before this frame, so it is not posted again.
            if (!running) {
                return;
            }
            // The modulo keeps rotation between 0 and 350: 350 plus 10 wraps to 0.
            rotation = (rotation + 10) % 360;
            invalidateSelf();
            parent.postDelayed(this, FRAME_DELAY);
        }
    };

    public UIMaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        // A 2.5dp stroke is 5 px wide at density 2.
        arcPaint.setStrokeWidth(2.5f * density);
        // Color 0 is fully transparent, so no background shows until setBackgroundColor is called.
        backgroundPaint.setColor(0);
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first color is drawn, so at least one is needed; an empty array makes draw
        // throw.
        this.colors = colors;
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void showArrow(boolean show) {
        showArrow = show;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, backgroundPaint);
        // Insets the arc by twice the stroke width, so a 5 px stroke keeps it 10 px inside the
        // bounds.
        float inset = arcPaint.getStrokeWidth() * 2;
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        arcPaint.setColor(colors[0]);
        canvas.drawArc(arcBounds, rotation, 270, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        arcPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The color filter applies only to the arc, not to the background circle.
        arcPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // This guard keeps a second call from posting a second frame loop, which would double the
        // speed.
        if (!running) {
            running = true;
            parent.post(frame);
        }
    }

    @Override
    public void stop() {
        running = false;
        parent.removeCallbacks(frame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
