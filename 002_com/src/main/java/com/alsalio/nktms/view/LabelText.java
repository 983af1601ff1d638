package com.alsalio.nktms.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One line of text on a CornerLabelView ribbon: drawn centred on the ribbon axis, in a band that
 * starts y pixels from the ribbon base, on the side the reverse flag picks.
 */
class LabelText {
    String text;
    float size;
    int color;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float descent;

    void measure() {
        paint.setTextSize(size);
        descent = paint.descent();
    }

    void prepare() {
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void draw(Canvas canvas, float y, boolean reverse) {
        if (text == null) {
            return;
        }
        float baseline = reverse ? -y - descent : y + size - descent;
        canvas.drawText(text, 0, baseline, paint);
    }
}
