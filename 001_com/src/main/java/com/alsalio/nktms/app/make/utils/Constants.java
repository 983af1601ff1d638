/*
 * Shared keys and codes for passing order data between activities, plus the kinds of Wi-Fi
 * setting: label, order document and pickup card.
 */
package com.alsalio.nktms.app.make.utils;

public class Constants {
    public static final String ACTIVITY_KEY_ORDERID = "orderId";
    public static final String ACTIVITY_KEY_CREATED = "created";
    public static final String ACTIVITY_KEY_ORDER_NUMBER = "ordernumber";//运单号
    public static final String ACTIVITY_KEY_ORDER_STATE = "orderstate";//运单状态

    /**
     * Request and result codes for the order edit screen, kept in separate nested holders with
     * distinct values.
     */
    public static class ACTIVITY_REQUEST{
        public static final int EDIT_ORDER = 0x1001;

    }
    public static class ACTIVITY_RESULT{
        public static final int EDIT_ORDER_SUCCESS = 0x10001;
    }
    public static class  WIFISETTING_TYPE{
        public static final int TYPE_LABEL = 1;//标签
        public static final int TYPE_ORDER = 2;//单据
        public static final int TYPE_PICKUP = 3;//提货卡
    }
}
