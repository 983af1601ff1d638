/*
 * Maps the numeric order status codes to display text: new (1), signed (2), receipted (3) and
 * deleted (99).
 */
package com.alsalio.nktms.app.make.utils;

public class OrderState {

    public static final int CANCEL = 99;
    public static final int NEW = 1;
    public static final int SIGNED = 2;
    public static final int RECEIPTED = 3;

    public static String getOrderState(int orderstate) {
        switch (orderstate) {
            case NEW:
                return "已开单";
            case SIGNED:
                return "已签收";
            case RECEIPTED:
                return "已回单";
            case CANCEL:
                return "已删除";
            default:
                // Any other code returns null, so callers must handle a missing label.
                return null;
        }
    }
}
