/*
 * Renders a print page off screen. zp_page_create allocates an RGB_565 bitmap, a canvas over it
 * and one shared Paint, then fills the page white. The zp_draw_* methods draw text boxes and
 * bitmaps onto that canvas; each clips to its own rectangle and restores the canvas afterwards.
 * getBitmap hands out the finished page, and zp_page_free releases it. zp_page_create must come
 * first, because the drawing methods use the canvas and paint without null checks. Because the
 * Paint is shared, each text method sets the colour, size, typeface, underline and alignment it
 * needs and turns fake bold and skew off before returning.
 */
package wifi.print.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * 画布...
 */
public class ImageUtils {
    /**
     * The canvas and paint that draw onto myBitmap. Both are null until zp_page_create and again
     * after zp_page_free.
     */
    private Canvas myCanvas = null;
    private Paint myPaint = null;
    /**
     * 图片数据.
     */
    Bitmap myBitmap = null;

    /**
     * 创建一个内存图片
     *
     * @param pagewidth
     * @param pageheight
     * @return
     */
    public boolean zp_page_create(int pagewidth, int pageheight) {
        // 根据图片的宽和高，创建图片信息结构
        myBitmap = Bitmap.createBitmap(pagewidth, pageheight, Bitmap.Config.RGB_565);
        // 基于图片创建画布（同时创建画笔）
        myCanvas = new Canvas(myBitmap);
        myPaint = new Paint(); // 创建画笔
        myPaint.setColor(Color.BLACK);// 设置画笔的颜色
        myPaint.setTextSize(36);// 设置画笔中字的的大小
        myPaint.setTextAlign(Paint.Align.LEFT);// 设置画笔中字的的位置
        myPaint.setStrokeWidth(1);
        myPaint.setAntiAlias(true);
        // Paints the whole page white so areas that are never drawn print blank.
        myCanvas.drawColor(Color.WHITE);
        // Always returns true. Invalid sizes or lack of memory surface as an exception from
        // createBitmap instead.
        return true;
    }

    public void zp_page_free() {
        // Recycling frees the pixels of the same Bitmap that getBitmap returned, so callers must
        // be finished with it first. Drawing again needs a new zp_page_create.
        myBitmap.recycle();
        myBitmap = null;
        myCanvas = null;
        myPaint = null;
    }

    public void zp_page_clear() {
        // Does nothing before zp_page_create or after zp_page_free.
        if (myCanvas != null) {
            myCanvas.drawColor(Color.WHITE);
        }
    }

    /**
     * 在指定范围内绘制文字（黑底白字）
     *
     * @param x
     * @param y
     * @param width
     * @param height
     * @param text
     * @param fontname
     * @param fontheight
     * @param fontwidth
     * @param bold
     * @param italic
     * @param underline
     * @param align
     */
    public void zp_draw_text_ex(float x, float y, float width, float height, String text,
                                          String fontname, float fontheight, int fontwidth, boolean bold, boolean italic, boolean underline, Paint.Align align) {
        // Fills the box black and draws white text inside it. The clip keeps text that is too wide
        // from spilling outside the box. The text is anchored by align: LEFT at the box's left
        // edge, CENTER at its centre and RIGHT at its right edge.
        Typeface font;
        // An empty or null text draws nothing at all, not even the black background.
        if (!TextUtils.isEmpty(text)) {
            myCanvas.save();
            myCanvas.clipRect(x, y, x + width, y + height);
            // 设置画笔的颜色：黑色
            myPaint.setColor(Color.BLACK);
            // 画填充矩形（方框的外沿）
            myCanvas.drawRect(x, y, x + width, y + height, myPaint);

            // 设置画笔的颜色：白色
            myPaint.setColor(Color.WHITE);
            myPaint.setTextSize(fontheight);// 设置画笔中字的的大小

            // Besides the typeface style requested by name, bold and italic are also simulated on
            // the paint with fake bold and a -0.5 horizontal skew. The end of the method turns
            // both off again.
            if (bold && italic) {
                font = Typeface.create(fontname, Typeface.BOLD_ITALIC);
                myPaint.setFakeBoldText(true);
                myPaint.setTextSkewX(-0.5f);
            } else if (bold && !italic) {
                font = Typeface.create(fontname, Typeface.BOLD);
                myPaint.setFakeBoldText(true);
            } else if (!bold && italic) {
                font = Typeface.create(fontname, Typeface.ITALIC);
                myPaint.setTextSkewX(-0.5f);
            } else {
                font = Typeface.create(fontname, Typeface.NORMAL);
            }

            FontMetricsInt fontMetrics = myPaint.getFontMetricsInt();
            // Baseline offset that centres the glyphs vertically in the box; top is negative and
            // bottom positive. With height 60, top -38 and bottom 10, the offset is (60 - 10 + 38)
            // / 2 = 44, so the text is drawn at y + 44. The int cast applies before the division,
            // so the halving is integer.
            int yoffset = (int) (height - fontMetrics.bottom - fontMetrics.top) / 2;

            myPaint.setTypeface(font);
            myPaint.setUnderlineText(underline);

            // 设置画笔中字的的位置（还要根据字的高度设置y轴的位置）
            myPaint.setTextAlign(align);
            // Example for a box at x 20 with width 200: the anchor is 20 for LEFT, 220 for RIGHT
            // and 120 for CENTER.
            myCanvas.drawText(text, align == Paint.Align.LEFT ? x : align == Paint.Align.RIGHT ? x + width : width / 2 + x, yoffset + y, myPaint);

            // 恢复原有设置，不影响后续的绘制步骤
            myPaint.setFakeBoldText(false);
            myPaint.setTextSkewX(0);
            // 恢复画布状态
            myCanvas.restore();
        }
    }

    /**
     * Same white-on-black box, placed at the page origin.
     */
    public void zp_draw_text_ex(float width, float height, String text,
                                          String fontname, float fontheight, int fontwidth,
                                          boolean bold, boolean italic,
                                          boolean underline, Paint.Align align) {
        zp_draw_text_ex(0, 0, width, height, text, fontname, fontheight, fontwidth, bold, italic, underline, align);
    }

    /**
     * 在指定范围内居中绘制文字
     *
     * @param x
     * @param y
     * @param width
     * @param height
     * @param text
     * @param fontname
     * @param fontheight
     * @param bold
     * @param italic
     * @param underline
     */
    public void zp_draw_text_ex(float x, float y, float width, float height,
                                          String text, String fontname, float fontheight, boolean bold,
                                          boolean italic, boolean underline) {
        Typeface font;
        // Draws centred black text with no background or border. The rectangle only clips.
        if (!TextUtils.isEmpty(text)) {
            myPaint.setColor(Color.BLACK);
            myCanvas.save();
            myCanvas.clipRect(x, y, x + width, y + height);
            // FILL keeps the glyphs solid even if the paint was last left in STROKE.
            myPaint.setStyle(Style.FILL);
            myPaint.setTextSize(fontheight);// 设置画笔中字的的大小

            if (bold && italic) {
                font = Typeface.create(fontname, Typeface.BOLD_ITALIC);
                myPaint.setFakeBoldText(true);
                myPaint.setTextSkewX(-0.5f);
            } else if (bold && !italic) {
                font = Typeface.create(fontname, Typeface.BOLD);
                myPaint.setFakeBoldText(true);
            } else if (!bold && italic) {
                font = Typeface.create(fontname, Typeface.ITALIC);
                myPaint.setTextSkewX(-0.5f);
            } else {
                font = Typeface.create(fontname, Typeface.NORMAL);
            }

            FontMetricsInt fontMetrics = myPaint.getFontMetricsInt();
            // Same integer baseline centring as in the white-on-black overload.
            int yoffset = (int) (height - fontMetrics.bottom - fontMetrics.top) / 2;

            myPaint.setTypeface(font);
            myPaint.setUnderlineText(underline);

            // 设置画笔中字的的位置（还要根据字的高度设置y轴的位置）
            myPaint.setTextAlign(Paint.Align.CENTER);
            myCanvas.drawText(text, width / 2 + x, yoffset + y, myPaint);
            myPaint.setFakeBoldText(false);
            myPaint.setTextSkewX(0);
            myCanvas.restore();
        }
    }

    /**
     * Outlined text box placed at the page origin.
     */
    public void zp_draw_text_box(float width, float height, String text,
                                           String fontname, float fontheight, boolean bold,
                                           boolean italic, boolean underline) {
        zp_draw_text_box(0, 0, width, height, text,
                fontname, fontheight, bold, italic, underline);
    }

    /**
     * text 为空时不绘制
     *
     * @param x          期望绘制的x位置
     * @param y          期望绘制的y位置
     * @param width      需要的宽
     * @param height     需要的高
     * @param text       文字
     * @param fontname
     * @param fontheight
     * @param bold
     * @param italic
     * @param underline
     */
    public void zp_draw_text_box(int x, int y, float width, float height,
                                       String text, String fontname, float fontheight,
                                       boolean bold, boolean italic, boolean underline) {
        Typeface font;
        if (!TextUtils.isEmpty(text)) {
            myPaint.setColor(Color.BLACK);

            myCanvas.save();

            // Integer rectangle, so the far edges are truncated: x 10 with width 100.7 gives a
            // right edge of 110.
            Rect rect = new Rect(x, y, (int) (x + width), (int) (y + height));
            myCanvas.clipRect(rect);

            // The 2-pixel stroke is centred on the rectangle's edge, and the clip set just before
            // cuts off its outer half. About 1 pixel of border shows inside the box.
            myPaint.setStyle(Style.STROKE);
            myPaint.setStrokeWidth(2);
            myCanvas.drawRect(rect, myPaint);

            myPaint.setStyle(Style.FILL);
            // Returns to FILL and width 1 so the text below is solid and the paint is back in the
            // state zp_page_create set.
            myPaint.setStrokeWidth(1);

            myPaint.setTextSize(fontheight);// 设置画笔中字的的大小

            if (bold && italic) {
                font = Typeface.create(fontname, Typeface.BOLD_ITALIC);
                myPaint.setFakeBoldText(true);
                myPaint.setTextSkewX(-0.5f);
            } else if (bold && !italic) {
                font = Typeface.create(fontname, Typeface.BOLD);
                myPaint.setFakeBoldText(true);
            } else if (!bold && italic) {
                font = Typeface.create(fontname, Typeface.ITALIC);
                myPaint.setTextSkewX(-0.5f);
            } else {
                font = Typeface.create(fontname, Typeface.NORMAL);
            }

            FontMetricsInt fontMetrics = myPaint.getFontMetricsInt();
            int yoffset = (int) (height - fontMetrics.bottom - fontMetrics.top) / 2;

            myPaint.setTypeface(font);
            myPaint.setUnderlineText(underline);

            myPaint.setTextAlign(Paint.Align.CENTER);
            myCanvas.drawText(text, x + width / 2, y + yoffset, myPaint);
            myPaint.setFakeBoldText(false);
            myPaint.setTextSkewX(0);
            myCanvas.restore();
        }
    }

    /**
     * 绘制图片
     *
     * @param bitmap
     * @param left
     * @param top
     */
    public void zp_draw_bitmap(Bitmap bitmap, float left, float top) {
        // Clips to the bitmap's own bounds at the given position, then draws it unscaled with the
        // shared paint.
        myCanvas.save();
        myCanvas.clipRect(left, top, bitmap.getWidth() + left, bitmap.getHeight() + top);
        myCanvas.drawBitmap(bitmap, left, top, myPaint);
        myCanvas.restore();
    }

    /**
     * 获取绘制好的bitmap
     * @return
     */
    public Bitmap getBitmap() {
        // Returns the live page bitmap rather than a copy, so later draws and zp_page_free affect
        // what the caller holds. It is null before zp_page_create.
        return myBitmap;
    }
}
