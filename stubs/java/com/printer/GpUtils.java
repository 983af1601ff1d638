// Stand-in for the label printer vendor SDK's GpUtils (bitmap to black-and-white dots and to the
// TSPL BITMAP command); the SDK is not served by any registry.
package com.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;

public class GpUtils {

    /** The bitmap's pixels as black or white (threshold on grey level; the algorithm is not varied). */
    public static int[] bitmapToBWPix_int(Bitmap bitmap, int algorithm) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = isBlack(pixels[i]) ? Color.BLACK : Color.WHITE;
        }
        return pixels;
    }

    /** One byte a pixel, row by row: 1 for a black dot, 0 for white. */
    public static byte[] bitmapToBWPix(Bitmap bitmap) {
        int[] pixels = bitmapToBWPix_int(bitmap, 0);
        byte[] dots = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            dots[i] = (byte) (pixels[i] == Color.BLACK ? 1 : 0);
        }
        return dots;
    }

    /**
     * TSPL "BITMAP x,y,widthBytes,height,mode," followed by the dots packed 8 to a byte (a 0 bit
     * prints). The last argument is unused here.
     */
    public static byte[] pixToTSCCmd(int x, int y, int mode, byte[] dots, int width, int unused) {
        int widthBytes = width / 8;
        int height = width == 0 ? 0 : dots.length / width;
        byte[] head = ("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode + ",")
                .getBytes(Charset.forName("GBK"));
        byte[] cmd = new byte[head.length + widthBytes * height + 2];
        System.arraycopy(head, 0, cmd, 0, head.length);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < widthBytes * 8; col++) {
                int index = head.length + row * widthBytes + col / 8;
                if (col % 8 == 0) {
                    cmd[index] = (byte) 0xFF;
                }
                if (dots[row * width + col] == 1) {
                    cmd[index] &= (byte) ~(0x80 >> (col % 8));
                }
            }
        }
        cmd[cmd.length - 2] = '\r';
        cmd[cmd.length - 1] = '\n';
        return cmd;
    }

    private static boolean isBlack(int color) {
        int grey = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100;
        return Color.alpha(color) > 127 && grey < 128;
    }
}
