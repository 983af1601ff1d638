/*
 * Draws a corner ribbon rotated by 45°: a filled triangle in the corner color, or a slanted band
 * when the secondary text is hidden, with one or two lines of text on top. init reads every
 * setting from the XML attributes once. onMeasure then derives the ribbon depth size and a square
 * side of size·√2. onDraw and createCornerPath use that stored size: they rotate the canvas about
 * the middle of the square and paint the shape, then the text.
 */
package com.alsalio.nktms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.alsalio.nktms.R;

public class CornerLabelView extends View {
    private static final float SQRT_2 = (float) Math.sqrt(2);

    private final LabelText primaryText = new LabelText();
    private final LabelText secondaryText = new LabelText();

    /**
     * padding from top of the size,
     * used when calculate the total view size
     */
    private float topPadding = 0;

    /**
     * offset from the center of the primary text to the center of the second text
     */
    private float offset = 0;

    /**
     * spacing before the primary text
     */
    private float spacing = 0;

    private boolean rotateLeft = true;
    private boolean reverse = true;
    private boolean showSecondary = true;

    private Paint paint;
    private int size;

    public CornerLabelView(Context context) {
        this(context, null);
    }

    public CornerLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CornerLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerLabelView);

        // Indices must follow the R.styleable.CornerLabelView order: 0 corner color, 1 flags, 2
        // spacing, 3 offset, 4 top padding, 5–7 primary text, color and size, 8–10 the same for
        // secondary.
        topPadding = a.getDimension(4, dpToPx(10));
        offset = a.getDimension(3, dpToPx(0));
        spacing = a.getDimension(2, dpToPx(3));

        primaryText.text = a.getString(5);
        primaryText.size = a.getDimension(7, dpToPx(12));
        primaryText.color = a.getColor(6, 0xffffffff);
        primaryText.measure();
        primaryText.prepare();

        secondaryText.text = a.getString(8);
        secondaryText.size = a.getDimension(10, dpToPx(8));
        secondaryText.color = a.getColor(9, 0x66ffffff);
        secondaryText.measure();
        secondaryText.prepare();

        int cornerColor = a.getColor(0, 0x66000000);

        int flags = a.getInteger(1, 0);
        // Bit 1 clear means rotateLeft, bit 2 clear means reverse, bit 4 set means showSecondary;
        // the default 0 therefore gives a left, reversed label with the secondary text hidden.
        rotateLeft = (flags & 1) == 0;
        reverse = (flags & 2) == 0;
        showSecondary = (flags & 4) > 0;

        a.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setAntiAlias(true);
        paint.setColor(cornerColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ribbon depth is the sum of its parts; at density 1 the defaults give 10+0+3+12+8 = 33,
        // so both sides become (int)(33·1.414) = 46.
        size = (int) (topPadding + offset + spacing + primaryText.size + secondaryText.size);
        int width = (int) (size * SQRT_2);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // size/√2 is half of size·√2, i.e. the middle of the measured square: 33/1.414 ≈ 23.3.
        float center = (float) (size / SQRT_2);

        canvas.save();
        canvas.translate(center, center);
        // Reverse with rotateLeft gives -45, reverse alone 45, rotateLeft alone 45, and neither
        // gives -45.
        canvas.rotate((reverse ? 1 : -1) * (rotateLeft ? -45 : 45));

        // The shape is painted before the text so the text lies on top of it.
        canvas.drawPath(createCornerPath(), paint);
        
        primaryText.draw(canvas, spacing, reverse);
        if (showSecondary) {
            secondaryText.draw(canvas, spacing + offset + primaryText.size, reverse);
        }
        canvas.restore();
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives
        // (int)5.0 = 5.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    private Path createCornerPath() {
        Path path = new Path();

        // The base spans -size to size along the rotated x axis; reverse makes the rest of the
        // shape extend toward negative y.
        path.moveTo(-size, 0);
        path.lineTo(size, 0);
        int sign = reverse ? -1 : 1;
        if (showSecondary) {
            path.lineTo(0, sign * size);
        } else {
            // The band depth is offset+spacing+primary size (e.g. 0+3+12 = 15 px); the far edge
            // shifts sideways by the same amount, so both side edges slant at 45°.
            int shift = (int) (sign * (offset + spacing + primaryText.size));
            path.lineTo(shift + size, shift);
            path.lineTo(shift - size, shift);
        }
        path.close();

        return path;
    }
}
