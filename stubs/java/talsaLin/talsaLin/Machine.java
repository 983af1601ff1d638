// Stand-in for the Bluetooth receipt/label printer SDK's printer (the printer is a device, the SDK
// is not served by any registry). It opens no Bluetooth port: a well-formed address connects, each
// printed page is kept as the bytes of its drawing commands, so a run can check what would have
// been printed.
package talsaLin.talsaLin;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Machine {
    private static final List<byte[]> SENT = new ArrayList<>();
    private StringBuilder mPage;
    private String mPageSize;

    private Machine() {
    }

    public static Machine getMachine(String address) throws MachineException {
        if (TextUtils.isEmpty(address)) {
            throw new MachineException("没有选择打印机");
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new MachineException("读取蓝牙设备错误");
        }
        return new Machine();
    }

    /** Page width and height in mm. */
    public boolean zp_page_create(double width, double height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        mPageSize = width + "," + height;
        mPage = new StringBuilder();
        return true;
    }

    public void zp_page_clear() {
        mPage.setLength(0);
    }

    public void zp_page_free() {
        mPage = null;
    }

    public void zp_draw_text_ex(double x, double y, String text, String face, float size, int rotate, boolean bold, boolean underline, boolean italic) {
        mPage.append("TEXT ").append(x).append(',').append(y).append(',').append(face).append(',').append(size)
                .append(',').append(rotate).append(bold ? ",B" : "").append(underline ? ",U" : "").append(italic ? ",I" : "")
                .append(',').append(text).append("\r\n");
    }

    public void zp_draw_text_ex(double x, double y, String text, String face, float size, int rotate, boolean bold, boolean underline, boolean italic, Paint.Align align) {
        zp_draw_text_ex(x, y, text, face, size, rotate, bold, underline, italic);
    }

    public void zp_draw_line(double x0, double y0, double x1, double y1, int width) {
        mPage.append("LINE ").append(x0).append(',').append(y0).append(',').append(x1).append(',').append(y1)
                .append(',').append(width).append("\r\n");
    }

    public void zp_draw_barcode(double x, double y, String content, talsaLin_2.BARCODE_TYPE type, double height, int lineWidth, int rotate) {
        mPage.append("BARCODE ").append(x).append(',').append(y).append(',').append(type).append(',').append(height)
                .append(',').append(lineWidth).append(',').append(rotate).append(',').append(content).append("\r\n");
    }

    public void zp_draw_bitmap(Bitmap bitmap, double x, double y) {
        zp_draw_bitmap(bitmap, x, y, bitmap.getWidth(), bitmap.getHeight());
    }

    public void zp_draw_bitmap(Bitmap bitmap, double x, double y, int width, int height) {
        mPage.append("BITMAP ").append(x).append(',').append(y).append(',').append(width).append(',').append(height)
                .append("\r\n");
    }

    /** Sends the page drawn so far, cut to the given height in dots. */
    public void zp_page_print(boolean rotate, int height) {
        send("PAGE " + mPageSize + "," + height + (rotate ? ",R" : "") + "\r\n" + mPage + "PRINT\r\n");
    }

    public void zp_printer_status_detect() {
    }

    /** Feeds to the next label's mark. */
    public void zp_goto_mark_label(int maxFeed) {
        send("FORM " + maxFeed + "\r\n");
    }

    public void zp_close() {
        mPage = null;
    }

    private void send(String commands) {
        synchronized (SENT) {
            SENT.add(commands.getBytes(Charset.forName("GBK")));
        }
    }

    /** The byte blocks sent so far, oldest first. */
    public static List<byte[]> getSentData() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
