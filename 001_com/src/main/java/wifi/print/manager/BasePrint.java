package wifi.print.manager;

import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

/**
 * What the WiFi and Bluetooth print managers share: the three printouts of a waybill and the width
 * of a text in print columns.
 */
public abstract class BasePrint {

    public abstract void printReceipt(String address, OrderDetail orderDetail, boolean isRepeat) throws AsynEventException;

    public abstract void printPickup(String address, List<OrderDetail> orderDetails, String note) throws AsynEventException;

    public abstract void printLabel(String address, OrderDetail orderDetail, int count) throws AsynEventException;

    /**
     * A Chinese (or other non-ASCII, full-width) character takes two columns.
     */
    public static boolean isZhCN(char c) {
        return c > 0x7F;
    }

    /**
     * Columns the text takes: two for each Chinese character, one for the others.
     */
    public static int measure(String text) {
        int width = 0;
        for (int i = 0, len = text.length(); i < len; i++) {
            width += isZhCN(text.charAt(i)) ? 2 : 1;
        }
        return width;
    }
}
